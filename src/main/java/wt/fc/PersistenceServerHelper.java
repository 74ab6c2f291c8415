/*
 * Gives server code one shared PersistenceManagerSvr fetched from ServiceFactory.
 */
package wt.fc;

import wt.services.ServiceFactory;

public class PersistenceServerHelper {
	public static final PersistenceManagerSvr manager = ServiceFactory.getService(PersistenceManagerSvr.class);
}
