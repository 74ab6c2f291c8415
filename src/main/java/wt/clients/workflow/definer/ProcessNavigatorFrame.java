/*
 * Shows one workflow process template in a window, or a new one when none is given, with the name
 * and enabled flag at the top, a location field for a new template, the activity list in the
 * middle and buttons below. activities and activityList stay in step, one entry each per activity,
 * so a list index picks the activity. The listeners, add and activityChanged all set changed;
 * store clears it, and exitPrompting asks whether to save only while it is set. When the window
 * does not edit, the fields are read-only and the Add and Save controls are not built.
 */
package wt.clients.workflow.definer;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import wt.clients.gui.MessageDialog;
import wt.clients.gui.OkCancelDialog;
import wt.clients.util.RefreshEvent;
import wt.clients.util.RefreshService;
import wt.fc.PersistenceHelper;
import wt.folder.FolderHelper;
import wt.session.SessionHelper;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.workflow.definer.WfActivityTemplate;
import wt.workflow.definer.WfAdHocActivityTemplate;
import wt.workflow.definer.WfAssignedActivityTemplate;
import wt.workflow.definer.WfProcessTemplate;

/**
 * A window on one process template: its name, whether processes may be started from it, and its
 * activities, which open in their editors. Where it edits, activities can be added and Save stores
 * the template; a new one goes into the folder at the location typed.
 */
public class ProcessNavigatorFrame extends Frame {
	static final long serialVersionUID = 1;
	static final String ASSIGNED = "Assigned activity";
	static final String AD_HOC = "Ad hoc activity";
	private WfProcessTemplate template;
	/**
	 * Fixed at construction, it decides whether the fields edit, which buttons exist and whether
	 * activity editors may change activities.
	 */
	private final boolean editing;
	final TextField name = new TextField(30);
	final TextField location = new TextField(30);
	final Checkbox enabled = new Checkbox("Enabled");
	final java.awt.List activityList = new java.awt.List(8);
	/**
	 * Parallel to activityList: the activity at index i is the one shown on row i.
	 */
	private final List<WfActivityTemplate> activities = new ArrayList<WfActivityTemplate>();
	final Choice kind = new Choice();
	final TextField activityName = new TextField(20);
	private boolean changed;

	ProcessNavigatorFrame(WfProcessTemplate template, boolean editing) throws WTException {
		super(template == null ? "New workflow process template" : template.getIdentity());
		// A stored template is reloaded so that the window shows its current state rather than the
		// copy it was selected with.
		if (template != null && PersistenceHelper.isPersistent(template))
			template = (WfProcessTemplate) PersistenceHelper.manager.refresh(template);
		this.template = template;
		this.editing = editing;
		Panel top = new Panel(new GridLayout(0, 1));
		Panel row = new Panel(new FlowLayout(FlowLayout.LEFT));
		row.add(new Label("Name:"));
		name.setText(template == null ? "" : template.getName());
		name.setEditable(editing);
		// The listener is added after setText above, so filling in the current name does not count
		// as a change.
		name.addTextListener(event -> changed = true);
		row.add(name);
		// A new template starts out enabled.
		enabled.setState(template == null || template.isEnabled());
		enabled.setEnabled(editing);
		enabled.addItemListener(event -> changed = true);
		row.add(enabled);
		top.add(row);
		if (template == null) {
			row = new Panel(new FlowLayout(FlowLayout.LEFT));
			row.add(new Label("Location:"));
			// By default a new template goes into the personal cabinet of the session's user; the
			// path can be changed before saving.
			location.setText(FolderHelper.service.getPersonalCabinet(SessionHelper.manager.getPrincipal()).getFolderPath());
			row.add(location);
			top.add(row);
		}
		add(top, BorderLayout.NORTH);
		if (template != null)
			for (WfActivityTemplate activity : Client.getActivities(template))
				show(activity);
		add(activityList, BorderLayout.CENTER);
		// Double-clicking a row opens it in the same way as the Open button.
		activityList.addActionListener(event -> open(activityList.getSelectedIndex()));
		add(buttons(), BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				exitPrompting();
			}
		});
		pack();
	}

	private Panel buttons() {
		Panel south = new Panel(new GridLayout(0, 1));
		Panel row = new Panel(new FlowLayout(FlowLayout.LEFT));
		if (editing) {
			kind.add(ASSIGNED);
			kind.add(AD_HOC);
			row.add(kind);
			row.add(activityName);
			Button add = new Button("Add");
			add.addActionListener(event -> add(kind.getSelectedItem(), activityName.getText().trim()));
			row.add(add);
		}
		Button open = new Button("Open");
		open.addActionListener(event -> open(activityList.getSelectedIndex()));
		row.add(open);
		south.add(row);
		if (editing) {
			Button save = new Button("Save");
			save.addActionListener(event -> save());
			Panel buttons = new Panel();
			buttons.add(save);
			south.add(buttons);
		}
		return south;
	}

	public WfProcessTemplate getWfTemplate() {
		return template;
	}

	/** Adds a new activity of the kind; a new template is made first, so that the activity can belong to it. */
	void add(String kind, String activity) {
		// A blank name adds nothing.
		if (activity.isEmpty())
			return;
		try {
			// The template is created from the name as it is typed now; store sets the name again
			// from the field, so later edits to the name still apply.
			if (template == null) {
				template = WfProcessTemplate.newWfProcessTemplate(name.getText().trim());
				template.setContainerReference(Util.getContext());
			}
			// Any kind other than AD_HOC gives an assigned activity.
			show(AD_HOC.equals(kind) ? WfAdHocActivityTemplate.newWfAdHocActivityTemplate(template, activity)
					: WfAssignedActivityTemplate.newWfAssignedActivityTemplate(template, activity));
			activityName.setText("");
			changed = true;
		} catch (WTException | WTPropertyVetoException e) {
			Util.displayException(this, e);
		}
	}

	private void show(WfActivityTemplate activity) {
		activities.add(activity);
		activityList.add(activity.getName() + " (" + activity.getType() + ")");
	}

	/** Opens the activity in its editor, which may change it only where this window edits. */
	void open(int index) {
		// getSelectedIndex gives -1 when no row is selected.
		if (index < 0)
			return;
		WfActivityTemplate activity = activities.get(index);
		if (activity instanceof WfAdHocActivityTemplate)
			new WfAdHocActivityTemplateEditor(this, (WfAdHocActivityTemplate) activity, editing).setVisible(true);
		else if (activity instanceof WfAssignedActivityTemplate)
			new WfAssignedActivityTemplateEditor(this, (WfAssignedActivityTemplate) activity, editing).setVisible(true);
		else
			new MessageDialog(this, "Open", false, "There is no editor for " + activity.getType() + " activities.").setVisible(true);
	}

	/** An editor changed one of the activities. */
	void activityChanged() {
		changed = true;
	}

	void save() {
		try {
			store();
			// The window closes only when store succeeds; on failure it stays open and shows the
			// error.
			dispose();
		} catch (WTException e) {
			Util.displayException(this, e);
		}
	}

	private void store() throws WTException {
		// This is worked out before template may be replaced below. A template that was never
		// stored gets a container and the folder typed in location, while a stored one is passed a
		// null folder.
		boolean created = !PersistenceHelper.isPersistent(template);
		if (template == null)
			template = WfProcessTemplate.newWfProcessTemplate(name.getText().trim());
		// The name and enabled state are taken from the fields on every save, whether the template
		// is new or already stored.
		template.setName(name.getText().trim());
		template.setEnabled(enabled.getState());
		try {
			if (created)
				template.setContainerReference(Util.getContext());
		} catch (WTPropertyVetoException e) {
			throw new WTException(e);
		}
		// The template that Client.store returns replaces the field, so later saves and the
		// refresh work on the stored object.
		template = Client.store(template, activities, created ? FolderHelper.service.getFolder(location.getText().trim()) : null);
		changed = false;
		System.out.println("Saved workflow process template " + template.getIdentity() + " as " + PersistenceHelper.getObjectIdentifier(template));
		// Views that listen to the refresh service learn of the create or the update.
		RefreshService.getRefreshService().dispatchRefresh(this, created ? RefreshEvent.CREATE : RefreshEvent.UPDATE, template);
	}

	/** Closes the window; unsaved changes are saved first if the user says so. */
	public void exitPrompting() {
		// Nothing is asked when the window does not edit, when nothing has changed, or once the
		// window is disposed.
		if (editing && changed && isDisplayable()) {
			OkCancelDialog ask = new OkCancelDialog(this, "Save", true, "Save the changes to " + (name.getText().trim().isEmpty() ? "the new template" : name.getText().trim()) + "?");
			ask.setVisible(true);
			if (ask.getAction() == OkCancelDialog.OK) {
				try {
					store();
				} catch (WTException e) {
					Util.displayException(this, e);
					// A failed save keeps the window open so that the changes are not lost.
					return;
				}
			}
		}
		// Reached on Cancel, after a successful save, or when no question was needed.
		dispose();
	}
}
