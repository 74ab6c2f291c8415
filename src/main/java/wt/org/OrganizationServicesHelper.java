package wt.org;

import wt.services.ServiceFactory;

public class OrganizationServicesHelper {
	public static final OrganizationServicesManager manager = ServiceFactory.getService(OrganizationServicesManager.class);
}
