/*
 * Loads a fresh copy of the template when it is already persistent and shows its name and phases.
 * When editing, it adds a phase editor and Save, plus Check In and Undo Check Out for a working
 * copy. The phase list widget and phaseList are kept in step index by index, and store turns that
 * list into the template's phase links inside one transaction. Each finished action disposes the
 * window and sends a refresh event; a failure keeps the window open and shows the error.
 */
package wt.clients.lifecycle;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import wt.clients.beans.FolderPanel;
import wt.clients.gui.MessageDialog;
import wt.clients.util.RefreshEvent;
import wt.clients.util.RefreshService;
import wt.fc.PersistInfo;
import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.folder.Folder;
import wt.folder.FolderHelper;
import wt.folder.IteratedFolderMemberLink;
import wt.lifecycle.LifeCycleTemplate;
import wt.lifecycle.PhaseLink;
import wt.lifecycle.PhaseTemplate;
import wt.lifecycle.State;
import wt.pom.Transaction;
import wt.session.SessionHelper;
import wt.util.WTException;
import wt.vc.wip.WorkInProgressHelper;

/**
 * A window on one lifecycle template: its name and its phases, as the datastore holds them now.
 * Where it edits, the name and the phases can be changed and Save stores the template; a new one
 * goes into the folder at the location chosen. A working copy can also be checked in, or its
 * check-out undone.
 */
class LifeCycleTemplateFrame extends Frame {
	static final long serialVersionUID = 1;
	/**
	 * The choice is filled in this order, so the choice's selected index picks the same state from
	 * this array.
	 */
	private static final State[] STATES = { State.INWORK, State.UNDERREVIEW, State.RELEASED, State.CANCELLED, State.OBSOLETE };
	private LifeCycleTemplate template;
	private final TextField name = new TextField(30);
	private final FolderPanel location = new FolderPanel();
	private final List phases = new List(6);
	/**
	 * Row i of the phases widget always describes entry i here; addPhase and the Remove button
	 * keep this true by changing both lists together.
	 */
	private final ArrayList<PhaseTemplate> phaseList = new ArrayList<PhaseTemplate>();
	private final TextField phaseName = new TextField(15);
	private final Choice phaseState = new Choice();

	LifeCycleTemplateFrame(LifeCycleTemplate template, boolean editing) throws WTException {
		super(template == null ? "New lifecycle template" : template.getName());
		// Refreshing reads the template's current name and phases from the datastore instead of
		// using the copy passed in.
		if (template != null && PersistenceHelper.isPersistent(template))
			template = (LifeCycleTemplate) PersistenceHelper.manager.refresh(template);
		this.template = template;
		Panel top = new Panel(new GridLayout(0, 1));
		Panel namePanel = new Panel(new FlowLayout(FlowLayout.LEFT));
		namePanel.add(new Label("Name:"));
		name.setText(template == null ? "" : template.getName());
		name.setEditable(editing);
		namePanel.add(name);
		top.add(namePanel);
		// Only a new template gets the location panel, started at the user's personal cabinet;
		// store reads its folder.
		if (template == null) {
			location.setFolderLocation(FolderHelper.service.getPersonalCabinet(SessionHelper.manager.getPrincipal()).getFolderPath());
			top.add(location);
		}
		add(top, BorderLayout.NORTH);
		// Each phase goes through addPhase so that both lists grow together, in the order navigate
		// returns them.
		if (template != null)
			for (QueryResult found = PersistenceHelper.manager.navigate(template, PhaseLink.PHASE_ROLE, PhaseLink.class); found.hasMoreElements();)
				addPhase((PhaseTemplate) found.nextElement());
		add(phases, BorderLayout.CENTER);
		if (editing)
			add(editor(template != null && WorkInProgressHelper.isWorkingCopy(template)), BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				dispose();
			}
		});
		pack();
	}

	private Panel editor(boolean workingCopy) {
		Panel phaseEditor = new Panel(new FlowLayout(FlowLayout.LEFT));
		phaseEditor.add(new Label("Phase:"));
		phaseEditor.add(phaseName);
		for (State state : STATES)
			phaseState.add(state.getDisplay());
		phaseEditor.add(phaseState);
		Button add = new Button("Add Phase");
		add.addActionListener(event -> {
			try {
				// A blank or whitespace-only name adds nothing, but the field is still cleared.
				if (!phaseName.getText().trim().isEmpty())
					addPhase(PhaseTemplate.newPhaseTemplate(phaseName.getText().trim(), STATES[phaseState.getSelectedIndex()]));
				phaseName.setText("");
			} catch (WTException e) {
				showError(e);
			}
		});
		phaseEditor.add(add);
		Button remove = new Button("Remove Phase");
		remove.addActionListener(event -> {
			int selected = phases.getSelectedIndex();
			// With nothing selected the index is -1 and nothing is removed.
			if (selected >= 0) {
				phases.remove(selected);
				phaseList.remove(selected);
			}
		});
		phaseEditor.add(remove);
		Panel buttons = new Panel();
		Button save = new Button("Save");
		save.addActionListener(event -> save());
		buttons.add(save);
		if (workingCopy) {
			Button checkIn = new Button("Check In");
			checkIn.addActionListener(event -> checkIn());
			buttons.add(checkIn);
			Button undo = new Button("Undo Check Out");
			undo.addActionListener(event -> undoCheckOut());
			buttons.add(undo);
		}
		Panel south = new Panel(new GridLayout(0, 1));
		south.add(phaseEditor);
		south.add(buttons);
		return south;
	}

	private void addPhase(PhaseTemplate phase) {
		phaseList.add(phase);
		// A phase with a state is shown as its name followed by the state's display text in
		// brackets.
		phases.add(phase.getPhaseState() == null ? phase.getName() : phase.getName() + " (" + phase.getPhaseState().getDisplay() + ")");
	}

	private void save() {
		try {
			store();
			dispose();
		} catch (WTException e) {
			showError(e);
		}
	}

	/** Stores the template with its phases as the window shows them, all or nothing. */
	private void store() throws WTException {
		// created is fixed before template is reassigned, so the refresh event still reports
		// CREATE after a new template is stored.
		boolean created = template == null;
		ArrayList<PhaseTemplate> stored = new ArrayList<PhaseTemplate>();
		boolean done = false;
		Transaction transaction = new Transaction();
		transaction.start();
		try {
			if (created) {
				Folder folder = location.getFolder();
				template = LifeCycleTemplate.newLifeCycleTemplate(name.getText().trim());
				template = (LifeCycleTemplate) PersistenceHelper.manager.store(template);
				PersistenceHelper.manager.store(IteratedFolderMemberLink.newIteratedFolderMemberLink(folder, template));
			} else {
				template.setName(name.getText().trim());
				template = (LifeCycleTemplate) PersistenceHelper.manager.save(template);
				// The existing phase links are deleted and every listed phase is linked again
				// below, so a phase removed in the window loses its link.
				for (QueryResult links = PersistenceHelper.manager.navigate(template, PhaseLink.PHASE_ROLE, PhaseLink.class, false); links.hasMoreElements();)
					PersistenceHelper.manager.delete((Persistable) links.nextElement());
			}
			for (int i = 0; i < phaseList.size(); i++) {
				// Only phases not yet in the datastore are stored and remembered. For example,
				// with persistent A and new B, only B lands in stored, so a failure marks just B
				// as new again.
				if (!PersistenceHelper.isPersistent(phaseList.get(i)))
					stored.add((PhaseTemplate) PersistenceHelper.manager.store(phaseList.get(i)));
				PersistenceHelper.manager.store(PhaseLink.newPhaseLink(template, phaseList.get(i)));
			}
			transaction.commit();
			done = true;
		} finally {
			transaction.rollback();
			// what was stored in the rolled-back transaction is new again
			if (!done && created)
				template = null;
			// A fresh PersistInfo makes those phases count as not persistent, so a later Save
			// stores them again instead of only linking them.
			for (int i = 0; !done && i < stored.size(); i++)
				stored.get(i).setPersistInfo(new PersistInfo());
		}
		System.out.println("Saved lifecycle template " + template.getName() + " as " + PersistenceHelper.getObjectIdentifier(template));
		// Listeners receive the stored template, with CREATE for a new one and UPDATE otherwise.
		RefreshService.getRefreshService().dispatchRefresh(this, created ? RefreshEvent.CREATE : RefreshEvent.UPDATE, template);
	}

	private void checkIn() {
		try {
			// Edits are stored first so the working copy that is checked in carries them; if
			// storing fails, the check-in is not attempted.
			store();
			LifeCycleTemplate checkedIn = (LifeCycleTemplate) WorkInProgressHelper.service.checkin(template);
			System.out.println("Checked in lifecycle template " + checkedIn.getIdentity() + " as " + PersistenceHelper.getObjectIdentifier(checkedIn));
			RefreshService.getRefreshService().dispatchRefresh(this, RefreshEvent.UPDATE, checkedIn);
			dispose();
		} catch (WTException e) {
			showError(e);
		}
	}

	private void undoCheckOut() {
		try {
			// Edits in the window are not stored, and the refresh carries the object that
			// undoCheckout returns.
			LifeCycleTemplate original = (LifeCycleTemplate) WorkInProgressHelper.service.undoCheckout(template);
			RefreshService.getRefreshService().dispatchRefresh(this, RefreshEvent.UPDATE, original);
			dispose();
		} catch (WTException e) {
			showError(e);
		}
	}

	private void showError(WTException e) {
		new MessageDialog(this, "Error", true, e.getLocalizedMessage()).setVisible(true);
	}
}
