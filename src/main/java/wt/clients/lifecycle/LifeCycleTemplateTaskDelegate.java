package wt.clients.lifecycle;

import wt.clients.util.TaskDelegate;
import wt.clients.util.TaskDelegateException;
import wt.lifecycle.LifeCycleTemplate;
import wt.util.WTException;

/** Opens the windows that create, update and view a lifecycle template. */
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

	public void launchCheckOutTask() throws TaskDelegateException {
		throw new TaskDelegateException("Check-out needs the work-in-progress service, which is not in the build yet");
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
