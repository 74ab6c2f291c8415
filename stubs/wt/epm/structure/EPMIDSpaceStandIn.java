/*
 * Stand-in for the service that keeps the CAD ID spaces of the replicated sites. This server's own
 * space is named by the setting wt.epm.localServerSpaceName; a refresh gives each container record
 * that has no space the local one and saves it, and is in progress while it runs.
 */
package wt.epm.structure;

import java.io.IOException;
import java.util.Collection;

import wt.fc.PersistenceHelper;
import wt.util.WTException;
import wt.util.WTProperties;

public class EPMIDSpaceStandIn implements EPMIDSpaceManager {
	private volatile int refreshing;

	public void refreshIDSpaceContainers(Collection<EPMIDSpaceContainer> containers) throws WTException {
		synchronized (this) {
			refreshing++;
		}
		try {
			String local = getLocalServerSpaceName();
			for (EPMIDSpaceContainer container : containers) {
				if (container.getSpaceName() == null)
					container.setSpaceName(local);
				PersistenceHelper.manager.save(container);
			}
		} finally {
			synchronized (this) {
				refreshing--;
			}
		}
	}

	public String getLocalServerSpaceName() throws WTException {
		try {
			return WTProperties.getLocalProperties().getProperty("wt.epm.localServerSpaceName");
		} catch (IOException e) {
			throw new WTException(e);
		}
	}

	public boolean isRefreshInProgress() {
		return refreshing > 0;
	}
}
