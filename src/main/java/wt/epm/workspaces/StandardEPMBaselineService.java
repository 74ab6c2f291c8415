/*
 * Answers baseline queries by navigating persisted links: from a baseline to its members, and from
 * a workspace to its checkpoint through WorkspaceCheckpoint. getBaselineItems chains the two.
 */
package wt.epm.workspaces;

import java.util.Vector;

import wt.epm.familytable.EPMSepFamilyTable;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.util.WTException;
import wt.vc.baseline.Baseline;
import wt.vc.baseline.BaselineMember;

public class StandardEPMBaselineService implements EPMBaselineService {
	public QueryResult getFTBaselineItems(Baseline baseline) throws WTException {
		Vector tables = new Vector();
		for (QueryResult items = items(baseline); items.hasMoreElements();) {
			Object item = items.nextElement();
			// Only separate family tables are kept; every other member is dropped.
			if (item instanceof EPMSepFamilyTable)
				tables.add(item);
		}
		return new QueryResult(tables);
	}

	public EPMCheckpoint getAssociatedCheckpoint(EPMWorkspace workspace) throws WTException {
		QueryResult found = PersistenceHelper.manager.navigate(workspace, WorkspaceCheckpoint.CHECKPOINT_ROLE, WorkspaceCheckpoint.class);
		// Only the first linked checkpoint is returned; null when the workspace has none.
		return found.hasMoreElements() ? (EPMCheckpoint) found.nextElement() : null;
	}

	public QueryResult getBaselineItems(EPMWorkspace workspace) throws WTException {
		EPMCheckpoint checkpoint = getAssociatedCheckpoint(workspace);
		// A workspace with no checkpoint yields an empty result rather than null.
		return checkpoint == null ? new QueryResult() : items(checkpoint);
	}

	private static QueryResult items(Baseline baseline) throws WTException {
		return PersistenceHelper.manager.navigate(baseline, BaselineMember.BASELINE_ITEM_ROLE, BaselineMember.class);
	}
}
