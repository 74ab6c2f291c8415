/*
 * Finds the workspace tied to an iteration through a checkpoint baseline that holds it.
 */
package wt.epm.workspaces;

import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.util.WTException;
import wt.vc.baseline.BaselineMember;
import wt.vc.wip.Workable;

public class BaselineServiceUtility {
	/** The workspace whose checkpoint holds the iteration; null when none does. */
	public static EPMWorkspace getAssociatedWorkspace(Workable workable) throws WTException {
		// An unsaved iteration returns null at once, so no query runs for it.
		if (!PersistenceHelper.isPersistent(workable))
			return null;
		for (QueryResult found = PersistenceHelper.manager.navigate(workable, BaselineMember.BASELINE_ROLE, BaselineMember.class); found.hasMoreElements();) {
			Object baseline = found.nextElement();
			// Baselines other than checkpoints, and checkpoints with no workspace, are passed
			// over; the first workspace found is returned.
			EPMWorkspace workspace = baseline instanceof EPMCheckpoint ? ((EPMCheckpoint) baseline).getAssociatedWorkspace() : null;
			if (workspace != null)
				return workspace;
		}
		return null;
	}
}
