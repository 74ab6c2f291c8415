package wt.project;

import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;

import wt.util.WTException;

@GenAsPersistable(superClass = WTActorRoleHolder.class, interfaces = { IndirectRoleHolder.class }, versions = 7618090902256897062L,
	properties = @GeneratedProperty(name = "roleRoleMap", type = RoleRoleTable.class))
public class WTIndirectRoleHolder extends _WTIndirectRoleHolder {
	static final long serialVersionUID = 1;

	public static WTIndirectRoleHolder newWTIndirectRoleHolder() throws WTException {
		WTIndirectRoleHolder holder = new WTIndirectRoleHolder();
		holder.initialize();
		return holder;
	}
}
