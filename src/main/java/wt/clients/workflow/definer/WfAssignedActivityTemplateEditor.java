/*
 * Shows an assigned activity of the navigator's process template in a non-modal dialog built
 * around one Task panel, which is given the editor itself and initialized once it is in the
 * layout. When editable, OK has the panel save into the template, tells the navigator the activity
 * changed and closes; otherwise only a Close button shows. Cancel, Close and the window's close
 * box all dispose without saving.
 */
package wt.clients.workflow.definer;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import wt.util.WTException;
import wt.workflow.definer.WfActivityTemplate;
import wt.workflow.definer.WfAssignedActivityTemplate;
import wt.workflow.definer.WfContextSignature;

/**
 * Edits an assigned activity of the process template the navigator shows, on its Task tab. OK puts
 * the changes into the activity, which the navigator stores when it saves.
 */
public class WfAssignedActivityTemplateEditor extends Dialog {
	static final long serialVersionUID = 1;
	private final ProcessNavigatorFrame navigator;
	private final WfAssignedActivityTemplate template;
	private final boolean editable;
	final WfAssignedActivityTemplateTask task;

	WfAssignedActivityTemplateEditor(ProcessNavigatorFrame navigator, WfAssignedActivityTemplate template, boolean editable) {
		// The title is the template's name followed by its type in parentheses, and false makes
		// the dialog non-modal.
		super(navigator, template.getName() + " (" + template.getType() + ")", false);
		this.navigator = navigator;
		this.template = template;
		this.editable = editable;
		add(new Label("Task"), BorderLayout.NORTH);
		task = new WfAssignedActivityTemplateTask(this);
		add(task, BorderLayout.CENTER);
		task.initialize();
		Panel buttons = new Panel();
		if (editable) {
			Button ok = new Button("OK");
			ok.addActionListener(event -> ok());
			buttons.add(ok);
		}
		Button cancel = new Button(editable ? "Cancel" : "Close");
		cancel.addActionListener(event -> dispose());
		buttons.add(cancel);
		add(buttons, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				dispose();
			}
		});
		pack();
		setLocationRelativeTo(navigator);
	}

	public WfActivityTemplate getWfTemplate() {
		return template;
	}

	public boolean isEditable() {
		return editable;
	}

	public WfContextSignature getContextSignature() {
		return template.getContextSignature();
	}

	/**
	 * A WTException from save leaves the dialog open with its edits, and the navigator is not told
	 * of any change.
	 */
	void ok() {
		try {
			task.save();
			navigator.activityChanged();
			dispose();
		} catch (WTException e) {
			Util.displayException(this, e);
		}
	}
}
