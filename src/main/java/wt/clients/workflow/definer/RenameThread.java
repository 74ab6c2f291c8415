/*
 * Renames each selected template; act proposes the current name and calls rename only when OK is
 * pressed with a different name.
 */
package wt.clients.workflow.definer;

import wt.fc.PersistenceHelper;
import wt.pom.Transaction;
import wt.util.WTException;
import wt.workflow.definer.WfProcessTemplate;

/** Renames each selected template, all its iterations, to a name the user types. */
public class RenameThread extends TemplateActionThread {
	public RenameThread(WfTemplateEditorApplet applet) {
		super(applet);
	}

	void act(ProcessInfo info) throws WTException {
		WfProcessTemplate template = info.getWfProcessTemplate();
		String name = QuestionDialog.askText(applet, "Rename", "New name of " + template.getName() + ":", template.getName());
		if (name != null && !name.equals(template.getName()))
			rename(template, name);
	}

	static void rename(WfProcessTemplate template, String name) throws WTException {
		// This check runs before the transaction opens and before any iteration is touched, so if
		// it throws, nothing is renamed.
		Client.checkName(name, template);
		Transaction transaction = new Transaction();
		transaction.start();
		try {
			// Every iteration is renamed inside one transaction, and commit comes only after the
			// last one is modified.
			for (WfProcessTemplate iteration : Client.getIterations(template)) {
				iteration.setName(name);
				PersistenceHelper.manager.modify(iteration);
			}
			transaction.commit();
		} finally {
			transaction.rollback();
		}
		System.out.println("Renamed workflow process template " + template.getName() + " to " + name);
	}
}
