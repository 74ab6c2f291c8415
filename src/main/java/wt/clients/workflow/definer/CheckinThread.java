package wt.clients.workflow.definer;

import wt.util.WTException;
import wt.vc.wip.WorkInProgressHelper;
import wt.workflow.definer.WfProcessTemplate;

/** Checks in the working copy of each selected template, which becomes its next iteration. */
public class CheckinThread extends TemplateActionThread {
	public CheckinThread(WfTemplateEditorApplet applet) {
		super(applet);
	}

	void act(ProcessInfo info) throws WTException {
		WfProcessTemplate template = (WfProcessTemplate) WorkInProgressHelper.service.checkin(WorkInProgressHelper.service.workingCopyOf(info.getWfProcessTemplate()));
		System.out.println("Checked in " + template.getIdentity() + " as " + template);
	}
}
