/*
 * setCurrentCProject fills the fields from a project and must be called before Save is pressed.
 * Save copies back only the fields that differ, checks modify permission, and stores the project
 * when it reports itself created or modified. Any failure is shown in a modal dialog, and the
 * frame stays open.
 */
package wt.clients.project;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;

import wt.clients.gui.MessageDialog;
import wt.util.WTException;

/** Defines a project: its name, description and whether it is enabled; Save stores it. */
public class ProjectDefinitionFrame extends Frame {
	static final long serialVersionUID = 1;
	private CProject project;
	private Applet applet;
	private final TextField name = new TextField(30);
	private final TextField description = new TextField(30);
	private final Checkbox enabled = new Checkbox("Enabled", true);

	public ProjectDefinitionFrame() {
		Panel fields = new Panel(new GridLayout(0, 2));
		fields.add(new Label("Name:"));
		fields.add(name);
		fields.add(new Label("Description:"));
		fields.add(description);
		fields.add(enabled);
		add(fields, BorderLayout.CENTER);
		Button save = new Button("Save");
		save.addActionListener(event -> save());
		Panel buttons = new Panel();
		buttons.add(save);
		add(buttons, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				dispose();
			}
		});
		pack();
	}

	public void setCurrentCProject(CProject project) throws WTException {
		this.project = project;
		// A null name or description is shown as an empty field, and save compares against that
		// same empty text.
		name.setText(project.getName() == null ? "" : project.getName());
		description.setText(project.getDescription() == null ? "" : project.getDescription());
		enabled.setState(project.isEnabled());
	}

	public void setApplet(Applet applet) {
		this.applet = applet;
	}

	/** Only what was changed is set; nothing is stored without modify access. */
	private void save() {
		try {
			// The name is compared after trimming, so adding only spaces around it changes
			// nothing.
			if (!name.getText().trim().equals(project.getName()))
				project.setCProjectIdentity(name.getText().trim());
			// The description is compared untrimmed; with a null description and an empty field,
			// no setter is called.
			if (!description.getText().equals(project.getDescription() == null ? "" : project.getDescription()))
				project.setDescription(description.getText());
			if (enabled.getState() != project.isEnabled())
				project.setEnabled(enabled.getState());
			// Without modify permission, an exception naming the project is thrown before anything
			// is saved.
			if (!project.checkModifyPermission())
				throw new WTException(RBNAME, "36", new Object[] { name.getText().trim() });
			if (project.isCreated() || project.isModified())
				project.saveCProject();
			dispose();
		} catch (WTException | PropertyVetoException e) {
			// The error dialog is placed over the applet when one was set, and over this frame
			// otherwise.
			new MessageDialog(applet != null ? applet : this, "Error", true, e.getLocalizedMessage()).setVisible(true);
		}
	}

	private static final String RBNAME = "wt.clients.project.ProjectRB";
}
