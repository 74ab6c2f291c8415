/*
 * Adds to the actor-role holder a map from a role to one target role, held in a RoleRoleTable
 * property that is read through getRoleRoleMap and set through setRoleRoleMap. getRoleTarget gives
 * an enumeration of zero or one role, addRole replaces any earlier target, and deleteRoleTarget
 * clears the entry only when the given target is the stored one.
 */
package wt.project;

import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;

import java.util.Enumeration;
import java.util.Vector;

import wt.util.WTException;
import wt.util.WTPropertyVetoException;

@GenAsPersistable(superClass = WTActorRoleHolder.class, interfaces = { IndirectRoleHolder.class }, versions = 7618090902256897062L,
	properties = @GeneratedProperty(name = "roleRoleMap", type = RoleRoleTable.class))
public class WTIndirectRoleHolder extends _WTIndirectRoleHolder {
	static final long serialVersionUID = 1;

	public static WTIndirectRoleHolder newWTIndirectRoleHolder() throws WTException {
		WTIndirectRoleHolder holder = new WTIndirectRoleHolder();
		holder.initialize();
		return holder;
	}

	/** The role whose participants fill the role, if the role has one. */
	public Enumeration getRoleTarget(Role role) {
		Vector<Role> targets = new Vector<Role>();
		if (getRoleRoleMap() != null && getRoleRoleMap().get(role) != null)
			targets.add(getRoleRoleMap().get(role));
		return targets.elements();
	}

	/** Makes the target the role whose participants fill the role, in place of any other. */
	public void addRole(Role role, Role target) throws WTException {
		// With no table yet, a new one is made and stored by setRoleRoleMap; a veto from that
		// setter is rethrown as WTException.
		RoleRoleTable map = getRoleRoleMap() == null ? new RoleRoleTable() : getRoleRoleMap();
		map.put(role, target);
		try {
			setRoleRoleMap(map);
		} catch (WTPropertyVetoException e) {
			throw new WTException(e);
		}
	}

	public void deleteRoleTarget(Role role, Role target) {
		// The target is compared with ==, so only the same Role instance clears the entry.
		if (getRoleRoleMap() != null && target == getRoleRoleMap().get(role))
			getRoleRoleMap().remove(role);
	}
}
