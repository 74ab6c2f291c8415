package wt.clients.lifecycle;

import wt.clients.util.TaskDelegate;
import wt.clients.util.TaskDelegateException;
import wt.clients.vc.CheckInOutTaskLogic;
import wt.clients.vc.CheckOutTask;
import wt.lifecycle.LifeCycleTemplate;
import wt.util.WTException;

/** Opens the windows that create, update and view a lifecycle template, and checks one out. */
public class LifeCycleTemplateTaskDelegate extends TaskDelegate {
	public void launchCreateTask() throws TaskDelegateException {
		open(null, true);
	}

	public void launchUpdateTask() throws TaskDelegateException {
		open((LifeCycleTemplate) getObject(), true);
	}

	public void launchViewTask() throws TaskDelegateException {
		open((LifeCycleTemplate) getObject(), false);
	}

	/** Checks the template out into the user's check-out folder. */
	public void launchCheckOutTask() throws WTException {
		new CheckOutTask(getParentFrame(), (LifeCycleTemplate) getObject(), CheckInOutTaskLogic.getCheckoutFolder()).checkout();
	}

	private void open(LifeCycleTemplate template, boolean editing) throws TaskDelegateException {
		try {
			LifeCycleTemplateFrame frame = new LifeCycleTemplateFrame(template, editing);
			frame.setLocationRelativeTo(getParentFrame());
			frame.setVisible(true);
		} catch (WTException e) {
			throw new TaskDelegateException(e);
		}
	}
}
