package wt.epm.workspaces;

import wt.fc.QueryResult;
import wt.util.WTException;
import wt.vc.baseline.Baseline;

public interface EPMBaselineService {
	/** The family tables the baseline holds. */
	QueryResult getFTBaselineItems(Baseline baseline) throws WTException;

	/** The workspace's checkpoint; null when it has none. */
	EPMCheckpoint getAssociatedCheckpoint(EPMWorkspace workspace) throws WTException;

	/** The iterations the workspace's checkpoint holds. */
	QueryResult getBaselineItems(EPMWorkspace workspace) throws WTException;
}
