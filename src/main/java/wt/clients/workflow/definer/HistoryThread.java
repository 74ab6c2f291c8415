/*
 * For each selected template, opens a window of its own that lists every iteration with its
 * identity and its creation time.
 */
package wt.clients.workflow.definer;

import java.awt.Frame;
import java.awt.List;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import wt.util.WTException;
import wt.vc.wip.WorkInProgressHelper;
import wt.workflow.definer.WfProcessTemplate;

/** Shows the iterations of each selected template in a window of their own, oldest first. */
public class HistoryThread extends TemplateActionThread {
	public HistoryThread(WfTemplateEditorApplet applet) {
		super(applet);
	}

	void act(ProcessInfo info) throws WTException {
		WfProcessTemplate template = info.getWfProcessTemplate();
		List lines = new List(10);
		// A working copy is marked with the name of whoever checked it out, and an iteration that
		// is checked out but is not the working copy is marked checked out; the others carry no
		// mark.
		for (WfProcessTemplate iteration : Client.getIterations(template))
			lines.add(iteration.getIdentity() + "   " + iteration.getPersistInfo().getCreateStamp()
					+ (WorkInProgressHelper.isWorkingCopy(iteration) ? "   working copy of " + iteration.getCheckoutInfo().getCheckedOutBy().getName()
							: WorkInProgressHelper.isCheckedOut(iteration) ? "   checked out" : ""));
		Frame frame = new Frame("Iteration history of " + template.getName());
		frame.add(lines);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				// Closing disposes only this window, so the applet and any other history windows
				// stay open.
				frame.dispose();
			}
		});
		frame.pack();
		frame.setLocationRelativeTo(applet);
		frame.setVisible(true);
	}
}
