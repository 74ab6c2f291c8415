/*
 * Holds the access control service, fetched once from the service factory at class load.
 */
package wt.access;

import wt.services.ServiceFactory;

public class AccessControlHelper {
	public static final AccessControlManager manager = ServiceFactory.getService(AccessControlManager.class);
}
