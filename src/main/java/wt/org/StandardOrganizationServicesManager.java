/*
 * Answers organization lookups by following an object to its owning organization or, for users, by
 * scanning every stored user.
 */
package wt.org;

import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.util.WTException;

public class StandardOrganizationServicesManager implements OrganizationServicesManager {
	public String getOrganizationUniqueIdentifier(OrganizationOwned owned) throws WTException {
		WTOrganization organization = owned.getOrganization();
		// An object with no owning organization gives null instead of failing.
		return organization == null ? null : organization.getUniqueIdentifier();
	}

	public WTUser getUser(String name) throws WTException {
		for (QueryResult users = PersistenceHelper.manager.find(WTUser.class); users.hasMoreElements();) {
			WTUser user = (WTUser) users.nextElement();
			// The first exact, case-sensitive name match wins, and null comes back when no user
			// matches.
			if (user.getName().equals(name))
				return user;
		}
		return null;
	}
}
