/*
 * Stand-in for the server's access control policy. Anyone may read. An object in a principal's
 * personal cabinet may be changed only by that principal; other objects by anyone. The users named
 * by the setting wt.access.administrators (comma-separated) may do everything, and nothing is
 * refused on a thread whose access control is turned off (SessionServerHelper.manager).
 */
package wt.access;

import java.io.IOException;

import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.folder.Cabinet;
import wt.folder.CabinetBased;
import wt.folder.FolderHelper;
import wt.folder.FolderMembership;
import wt.org.WTPrincipal;
import wt.session.SessionHelper;
import wt.session.SessionServerHelper;
import wt.util.WTException;
import wt.util.WTProperties;

public class AccessPolicyStandIn implements AccessControlManager {
	public boolean hasAccess(Object object, AccessPermission permission) throws WTException {
		if (!SessionServerHelper.manager.isAccessEnforced() || permission == AccessPermission.READ)
			return true;
		WTPrincipal user = SessionHelper.manager.getPrincipal();
		if (isAdministrator(user))
			return true;
		WTPrincipal owner = owner(object);
		return owner == null || PersistenceHelper.equals(user, owner);
	}

	private static boolean isAdministrator(WTPrincipal user) throws WTException {
		String administrators;
		try {
			administrators = WTProperties.getLocalProperties().getProperty("wt.access.administrators", "");
		} catch (IOException e) {
			throw new WTException(e);
		}
		for (String name : administrators.split(","))
			if (name.trim().equals(user.getName()))
				return true;
		return false;
	}

	/** The owner of the personal cabinet the object is in; null for any other object. */
	private static WTPrincipal owner(Object object) throws WTException {
		if (!(object instanceof CabinetBased) || !PersistenceHelper.isPersistent(object))
			return null;
		CabinetBased entry = (CabinetBased) object;
		if (!(entry instanceof Cabinet)) {
			QueryResult folders = PersistenceHelper.manager.navigate(entry, FolderMembership.FOLDER_ROLE, FolderMembership.class);
			if (!folders.hasMoreElements())
				return null;
		}
		Cabinet cabinet = FolderHelper.service.getCabinet(entry);
		return cabinet.isPersonalCabinet() && cabinet.getOwnerReference() != null ? cabinet.getOwnerReference().getPrincipal() : null;
	}
}
