package wt.org;

import wt.util.WTException;

public interface OrganizationServicesManager {
	/** The unique identifier of the organization that owns the object; null when none does. */
	String getOrganizationUniqueIdentifier(OrganizationOwned owned) throws WTException;

	/** The stored user of the name, or null. */
	WTUser getUser(String name) throws WTException;
}
