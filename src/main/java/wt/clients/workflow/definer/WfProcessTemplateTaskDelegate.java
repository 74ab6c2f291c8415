/*
 * Opens a process navigator window for creating, updating or viewing a process template,
 * remembering the last window opened, and deletes templates. Delete either undoes the check-out of
 * a working copy, or checks that no iteration is checked out and then removes every iteration with
 * its own activities, and then the master, in one datastore transaction.
 */
package wt.clients.workflow.definer;

import java.util.List;

import wt.clients.util.TaskDelegate;
import wt.clients.util.TaskDelegateException;
import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.pom.Transaction;
import wt.util.WTException;
import wt.vc.wip.WorkInProgressHelper;
import wt.workflow.definer.WfProcessTemplate;

/** Opens the navigator that creates, updates or shows a process template, and deletes one. */
public class WfProcessTemplateTaskDelegate extends TaskDelegate {
	private ProcessNavigatorFrame frame;

	public void launchCreateTask() throws TaskDelegateException {
		open(null, true);
	}

	public void launchUpdateTask() throws TaskDelegateException {
		open((WfProcessTemplate) getObject(), true);
	}

	public void launchViewTask() throws TaskDelegateException {
		open((WfProcessTemplate) getObject(), false);
	}

	/**
	 * Deleting a working copy undoes its check-out. Any other template goes with all its iterations
	 * and their activities, unless one of them is checked out.
	 */
	public void launchDeleteTask() throws WTException {
		// Refreshed so the working-copy and check-out tests below see the stored state rather than
		// the object the task was given.
		WfProcessTemplate template = (WfProcessTemplate) PersistenceHelper.manager.refresh((WfProcessTemplate) getObject());
		if (WorkInProgressHelper.isWorkingCopy(template)) {
			UndoCheckoutThread.undo(template);
			return;
		}
		// Every iteration is checked before anything is deleted, so one checked-out iteration
		// stops the delete with nothing removed.
		List<WfProcessTemplate> iterations = Client.getIterations(template);
		for (WfProcessTemplate iteration : iterations)
			if (WorkInProgressHelper.isCheckedOut(iteration))
				throw new WTException(template.getName() + " is checked out; it can be deleted once it is checked in.");
		Transaction transaction = new Transaction();
		transaction.start();
		try {
			for (WfProcessTemplate iteration : iterations) {
				Client.deleteOwnActivities(iteration);
				PersistenceHelper.manager.delete(iteration);
			}
			// The master goes last, once all of its iterations are gone.
			if (template.getMaster() != null)
				PersistenceHelper.manager.delete((Persistable) template.getMaster());
			transaction.commit();
		} finally {
			transaction.rollback();
		}
		System.out.println("Deleted workflow process template " + template.getName());
	}

	/** The navigator the last task opened. */
	public ProcessNavigatorFrame getProcessNavigatorFrame() {
		return frame;
	}

	private void open(WfProcessTemplate template, boolean editing) throws TaskDelegateException {
		try {
			// frame changes only when the constructor returns, so a failed open leaves the
			// previous navigator in place.
			frame = new ProcessNavigatorFrame(template, editing);
			frame.setLocationRelativeTo(getParentFrame());
			frame.setVisible(true);
		} catch (WTException e) {
			throw new TaskDelegateException(e);
		}
	}
}
