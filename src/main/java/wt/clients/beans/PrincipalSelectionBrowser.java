/*
 * Lists candidates on the left and keeps the chosen participants on the right. find fills the list
 * from the kind chosen. offer keeps found aligned with the rows of the available list, so add can
 * map a selected row to its object. setSelectedParticipant appends to participants and to the
 * selected list together, and remove deletes from both by the same index, so the two stay in step.
 * Help listeners receive a tool description whenever the mouse enters a button.
 */
package wt.clients.beans;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Vector;

import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.inf.container.WTContainerRef;
import wt.org.WTPrincipal;
import wt.org.WTUser;
import wt.project.ActorRole;
import wt.project.Role;
import wt.util.WTException;

/**
 * Chooses participants: on the left the principals whose names hold the text searched for, or the
 * roles, or the actor roles; on the right the participants chosen, which Add and Remove change.
 */
public class PrincipalSelectionBrowser extends Panel {
	static final long serialVersionUID = 1;
	static final String PRINCIPALS = "Users and Groups";
	static final String ROLES = "Roles";
	static final String ACTOR_ROLES = "Actor Roles";
	final Choice kind = new Choice();
	final TextField search = new TextField(12);
	final Button find = new Button("Find");
	final List available = new List(10, true);
	final List selected = new List(10, true);
	final Button add = new Button("Add >>");
	final Button remove = new Button("<< Remove");
	/**
	 * Entry i is the object behind row i of the available list; only offer adds to it.
	 */
	private final ArrayList<Object> found = new ArrayList<Object>();
	/**
	 * Parallel to the selected list: index i in each is the same participant.
	 */
	private final Vector<Object> participants = new Vector<Object>();
	private final Panel chooser = new Panel(new BorderLayout());
	private final Panel buttons = new Panel(new GridLayout(0, 1, 0, 5));
	private final PropertyChangeSupport help = new PropertyChangeSupport(this);
	private WTContainerRef containerRef;

	public PrincipalSelectionBrowser() {
		// Three columns (chooser, buttons, participants) with a 5-pixel gap between them.
		super(new GridLayout(1, 3, 5, 0));
		kind.add(PRINCIPALS);
		kind.add(ROLES);
		kind.add(ACTOR_ROLES);
		// Changing the kind re-runs the search at once; typing Enter in the search field does the
		// same.
		kind.addItemListener(event -> find());
		Panel top = new Panel(new BorderLayout());
		top.add(kind, BorderLayout.NORTH);
		top.add(search, BorderLayout.CENTER);
		top.add(find, BorderLayout.EAST);
		chooser.add(top, BorderLayout.NORTH);
		chooser.add(available, BorderLayout.CENTER);
		find.addActionListener(event -> find());
		search.addActionListener(event -> find());
		add.addActionListener(event -> add());
		remove.addActionListener(event -> remove());
		buttons.add(add);
		buttons.add(remove);
		Panel right = new Panel(new BorderLayout());
		right.add(new Label("Participants"), BorderLayout.NORTH);
		right.add(selected, BorderLayout.CENTER);
		add(chooser);
		add(buttons);
		add(right);
		describe(find, "Finds the users and groups whose names hold the text, or lists the roles.");
		describe(add, "Adds the entries chosen on the left to the participants.");
		describe(remove, "Removes the participants chosen on the right.");
	}

	/** Lists what the kind chosen offers; principals only where their names hold the text searched for. */
	void find() {
		// Both are cleared together so the row-to-object alignment starts afresh.
		found.clear();
		available.removeAll();
		if (PRINCIPALS.equals(kind.getSelectedItem())) {
			try {
				// Matching ignores case, and empty text matches every named principal, because any
				// string contains "".
				String text = search.getText().trim().toLowerCase();
				ArrayList<WTPrincipal> principals = new ArrayList<WTPrincipal>();
				for (QueryResult all = PersistenceHelper.manager.find(WTPrincipal.class); all.hasMoreElements();) {
					WTPrincipal principal = (WTPrincipal) all.nextElement();
					// Principals without a name are skipped, which also keeps the name sort below
					// free of nulls.
					if (principal.getName() != null && principal.getName().toLowerCase().contains(text))
						principals.add(principal);
				}
				// Sorted by name as stored, case kept; a user is shown as "name (full name)", a
				// group by name alone.
				principals.sort(Comparator.comparing(WTPrincipal::getName));
				for (WTPrincipal principal : principals)
					offer(principal instanceof WTUser ? principal.getName() + " (" + ((WTUser) principal).getFullName() + ")" : principal.getName(), principal);
			} catch (WTException e) {
				// The error text becomes a list row with no object in found.
				available.add(e.getLocalizedMessage());
			}
		} else if (ROLES.equals(kind.getSelectedItem()))
			for (Role role : Role.getRoleSet())
				offer(role.getDisplay(), role);
		else
			for (ActorRole role : ActorRole.getActorRoleSet())
				offer(role.getDisplay(), role);
	}

	private void offer(String description, Object entry) {
		found.add(entry);
		available.add(description);
	}

	void add() {
		// Selected rows are copied with their description; duplicates are dropped by
		// setSelectedParticipant.
		for (int index : available.getSelectedIndexes())
			setSelectedParticipant(available.getItem(index), found.get(index));
	}

	void remove() {
		int[] indexes = selected.getSelectedIndexes();
		// Removes from the highest index down, so earlier indexes still point at the same rows;
		// removing in rising order would shift them and delete the wrong entries.
		for (int i = indexes.length - 1; i >= 0; i--) {
			selected.remove(indexes[i]);
			participants.remove(indexes[i]);
		}
	}

	/** Adds the participant, shown as described, unless it is chosen already. */
	public void setSelectedParticipant(String description, Object participant) {
		// Duplicates are judged by equals on the participant, not by description.
		if (participants.contains(participant))
			return;
		participants.add(participant);
		selected.add(description);
	}

	public Vector getSelectedParticipants() {
		// Returns a copy, so changes to it leave the browser's participants as they are.
		return new Vector<Object>(participants);
	}

	public void setButtonsState(boolean enabled) {
		add.setEnabled(enabled);
		remove.setEnabled(enabled);
		find.setEnabled(enabled);
	}

	/** In view mode only the participants are shown. */
	public void setViewMode(boolean viewMode) {
		chooser.setVisible(!viewMode);
		buttons.setVisible(!viewMode);
		validate();
	}

	public void setRoleSelectionTabVisible(boolean visible) {
		boolean shown = false;
		for (int i = 0; i < kind.getItemCount(); i++)
			shown |= ROLES.equals(kind.getItem(i));
		if (visible && !shown)
			kind.insert(ROLES, 1);
		else if (!visible && shown)
			kind.remove(ROLES);
	}

	/** Listeners hear, as property "HelpContext.toolDescription", what the part under the mouse does. */
	public void addHelpListener(PropertyChangeListener listener) {
		help.addPropertyChangeListener(listener);
	}

	private void describe(Component part, String description) {
		part.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent event) {
				// With an old value of null, the event fires on every entry of the mouse, even
				// when the description is unchanged.
				help.firePropertyChange("HelpContext.toolDescription", null, description);
			}
		});
	}

	/** The container the choice is made for. */
	public void setContainerRef(WTContainerRef containerRef) {
		this.containerRef = containerRef;
	}

	public WTContainerRef getContainerRef() {
		return containerRef;
	}
}
