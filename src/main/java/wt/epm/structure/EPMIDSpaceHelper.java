/*
 * Exposes the ID-space service, looked up once when the class loads, and reports whether a
 * container refresh is running.
 */
package wt.epm.structure;

import wt.services.ServiceFactory;

public class EPMIDSpaceHelper {
	public static final EPMIDSpaceManager manager = ServiceFactory.getService(EPMIDSpaceManager.class);

	public static boolean isContainerRefreshInProgress() {
		return manager.isRefreshInProgress();
	}
}
