package wt.epm.structure;

import java.util.Collection;

import wt.util.WTException;

public interface EPMIDSpaceManager {
	/** Brings the containers' ID-space records up to date and saves them. */
	void refreshIDSpaceContainers(Collection<EPMIDSpaceContainer> containers) throws WTException;

	/** The name of this server's own ID space. */
	String getLocalServerSpaceName() throws WTException;

	boolean isRefreshInProgress();
}
