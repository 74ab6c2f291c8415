package wt.org;

import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.inf.container.OrgContainer;
import wt.services.ServiceFactory;
import wt.util.WTException;

public class OrganizationServicesHelper {
	public static final OrganizationServicesManager manager = ServiceFactory.getService(OrganizationServicesManager.class);

	/** An organization with a container of its own on this site is internal; one known only as an owner of objects is not. */
	public static boolean isInternalOrganization(WTOrganization organization) throws WTException {
		for (QueryResult found = PersistenceHelper.manager.find(OrgContainer.class); found.hasMoreElements();)
			if (PersistenceHelper.equals(organization, ((OrgContainer) found.nextElement()).getOrganization()))
				return true;
		return false;
	}
}
