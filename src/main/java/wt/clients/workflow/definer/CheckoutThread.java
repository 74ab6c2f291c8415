/*
 * Checks each selected template out, through a CheckOutTask, into the session user's personal
 * cabinet.
 */
package wt.clients.workflow.definer;

import wt.clients.vc.CheckInOutTaskLogic;
import wt.clients.vc.CheckOutTask;
import wt.util.WTException;
import wt.vc.wip.Workable;

/** Checks each selected template out into the user's check-out folder. */
public class CheckoutThread extends TemplateActionThread {
	public CheckoutThread(WfTemplateEditorApplet applet) {
		super(applet);
	}

	void act(ProcessInfo info) throws WTException {
		// The applet, as parent, shows the wait cursor during the check-out; the item is set after
		// construction.
		CheckOutTask task = new CheckOutTask(applet, null, CheckInOutTaskLogic.getCheckoutFolder());
		task.setCheckoutItem(info.getWfProcessTemplate());
		Workable copy = task.checkout();
		System.out.println("Checked out " + info.getWfProcessTemplate().getName() + "; its working copy is " + copy);
	}
}
