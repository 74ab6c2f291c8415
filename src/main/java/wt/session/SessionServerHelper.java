/*
 * Holds the SessionServerManager, fetched from ServiceFactory when the class loads.
 */
package wt.session;

import wt.services.ServiceFactory;

public class SessionServerHelper {
	public static final SessionServerManager manager = ServiceFactory.getService(SessionServerManager.class);
}
