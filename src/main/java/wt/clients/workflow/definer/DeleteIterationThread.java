package wt.clients.workflow.definer;

import java.util.List;

import wt.fc.PersistenceHelper;
import wt.pom.Transaction;
import wt.util.WTException;
import wt.vc.wip.WorkInProgressHelper;
import wt.workflow.definer.WfProcessTemplate;

/**
 * Deletes the latest iteration of each selected template, so the one before becomes the latest. A
 * template that is checked out, or has one iteration only, keeps it.
 */
public class DeleteIterationThread extends TemplateActionThread {
	public DeleteIterationThread(WfTemplateEditorApplet applet) {
		super(applet);
	}

	void act(ProcessInfo info) throws WTException {
		deleteLatest(info.getWfProcessTemplate());
	}

	static void deleteLatest(WfProcessTemplate template) throws WTException {
		List<WfProcessTemplate> iterations = Client.getIterations(template);
		for (WfProcessTemplate iteration : iterations)
			if (WorkInProgressHelper.isCheckedOut(iteration))
				throw new WTException(template.getName() + " is checked out; its latest iteration can be deleted once it is checked in.");
		if (iterations.size() < 2)
			throw new WTException(template.getName() + " has one iteration only; delete the template instead.");
		WfProcessTemplate latest = iterations.get(iterations.size() - 1);
		Transaction transaction = new Transaction();
		transaction.start();
		try {
			Client.deleteOwnActivities(latest);
			PersistenceHelper.manager.delete(latest);
			transaction.commit();
		} finally {
			transaction.rollback();
		}
		System.out.println("Deleted iteration " + latest.getIdentity());
	}
}
