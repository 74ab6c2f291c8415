/*
 * Copies each selected template under a name the user types, proposing "Copy of" followed by the
 * old name; Cancel copies nothing. saveAs builds a new template with the original's variables,
 * enabled state and container, then stores it with the original's activities in the original's
 * folder.
 */
package wt.clients.workflow.definer;

import wt.folder.FolderHelper;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.workflow.definer.WfProcessTemplate;

/** Copies each selected template, with its variables and activities, into a new template in the same folder. */
public class SaveAsThread extends TemplateActionThread {
	public SaveAsThread(WfTemplateEditorApplet applet) {
		super(applet);
	}

	void act(ProcessInfo info) throws WTException {
		WfProcessTemplate template = info.getWfProcessTemplate();
		String name = QuestionDialog.askText(applet, "Save As", "Name of the copy of " + template.getName() + ":", "Copy of " + template.getName());
		if (name != null)
			saveAs(template, name);
	}

	static WfProcessTemplate saveAs(WfProcessTemplate template, String name) throws WTException {
		WfProcessTemplate copy = WfProcessTemplate.newWfProcessTemplate(name);
		// The array is cloned so that the copy has its own list, though the variable objects in it
		// are shared.
		copy.setVariableList(template.getVariableList().clone());
		copy.setEnabled(template.isEnabled());
		try {
			copy.setContainerReference(template.getContainerReference());
		} catch (WTPropertyVetoException e) {
			throw new WTException(e);
		}
		copy = Client.store(copy, Client.getActivities(template), FolderHelper.service.getFolder(template));
		System.out.println("Saved workflow process template " + template.getName() + " as " + copy.getName());
		return copy;
	}
}
