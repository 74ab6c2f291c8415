/*
 * Undoes the check-out of each selected template, one at a time.
 */
package wt.clients.workflow.definer;

import wt.pom.Transaction;
import wt.util.WTException;
import wt.vc.wip.WorkInProgressHelper;
import wt.workflow.definer.WfProcessTemplate;

/** Drops the working copy of each selected template, with the activities saved for it. */
public class UndoCheckoutThread extends TemplateActionThread {
	public UndoCheckoutThread(WfTemplateEditorApplet applet) {
		super(applet);
	}

	void act(ProcessInfo info) throws WTException {
		undo(info.getWfProcessTemplate());
	}

	static void undo(WfProcessTemplate template) throws WTException {
		Transaction transaction = new Transaction();
		transaction.start();
		try {
			WfProcessTemplate copy = (WfProcessTemplate) WorkInProgressHelper.service.workingCopyOf(template);
			// The working copy's own activities are deleted while the copy still exists, and then
			// the check-out is undone; commit comes only after both steps succeed.
			Client.deleteOwnActivities(copy);
			WorkInProgressHelper.service.undoCheckout(copy);
			transaction.commit();
		} finally {
			transaction.rollback();
		}
		System.out.println("Undid the check-out of " + template.getName());
	}
}
