/*
 * Lets the user pick one stored object of a class through a small dialog. find lists the objects
 * whose display name holds the typed text; the constructor runs it once, so the list starts with
 * every object. command tells each listener of OK or Cancel and then disposes the window.
 * Listeners run before disposal, so getSelectedDetail still returns the selection while they are
 * called.
 */
package wt.clients.beans.query;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Window;
import java.util.Vector;

import wt.clients.gui.MessageDialog;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.folder.Folder;
import wt.identity.IdentityFactory;
import wt.util.WTException;

/**
 * A window that finds the stored objects of a class whose name holds the text typed, and lets one
 * be chosen; OK and Cancel are passed to the listeners as commands, then the window closes.
 */
public class WTChooser {
	private final Dialog window;
	private final Class searchClass;
	private final TextField nameField = new TextField(20);
	private final List results = new List(8);
	/**
	 * Entry i is the object behind row i of results; find fills both together.
	 */
	private final Vector found = new Vector();
	private final Vector<WTQueryListener> listeners = new Vector<WTQueryListener>();

	public WTChooser(Class searchClass, Frame parent, String title, boolean modal) {
		this.searchClass = searchClass;
		window = new Dialog(parent, title, modal);
		Panel search = new Panel();
		search.add(new Label("Name:"));
		search.add(nameField);
		Button find = new Button("Find");
		find.addActionListener(event -> find());
		search.add(find);
		window.add(search, BorderLayout.NORTH);
		window.add(results, BorderLayout.CENTER);
		Panel buttons = new Panel();
		for (String command : new String[] { "OK", "Cancel" }) {
			Button button = new Button(command);
			button.addActionListener(event -> command(command));
			buttons.add(button);
		}
		window.add(buttons, BorderLayout.SOUTH);
		window.addWindowListener(new WTChooserWindowListener(this));
		// Runs before the window is shown; with an empty field every object of the class is
		// listed.
		find();
		window.pack();
		window.setLocationRelativeTo(parent);
	}

	public void addListener(WTQueryListener listener) {
		listeners.add(listener);
	}

	public void setVisible(boolean visible) {
		window.setVisible(visible);
	}

	/** The object chosen in the list; null when none is. */
	public Object getSelectedDetail() {
		int index = results.getSelectedIndex();
		// For example, with three rows and the second selected, index 1 returns the second object
		// found.
		return index < 0 ? null : found.get(index);
	}

	static Window getWindow(WTChooser chooser) {
		return chooser.window;
	}

	private void find() {
		results.removeAll();
		found.clear();
		// Case is ignored, and empty text matches every name.
		String text = nameField.getText().trim().toLowerCase();
		try {
			for (QueryResult all = PersistenceHelper.manager.find(searchClass); all.hasMoreElements();) {
				Object each = all.nextElement();
				String name = display(each);
				if (name.toLowerCase().contains(text)) {
					found.add(each);
					results.add(name);
				}
			}
		} catch (WTException e) {
			// The error is shown in a modal dialog owned by this window; the list keeps whatever
			// was found before the failure.
			new MessageDialog(window, "Error", true, e.getLocalizedMessage()).setVisible(true);
		}
	}

	/** A folder by its path, anything else by its display identity. */
	private static String display(Object object) {
		return object instanceof Folder ? ((Folder) object).getFolderPath() : IdentityFactory.getDisplayIdentity(object).getDisplayIdentifier().toString();
	}

	private void command(String command) {
		// Cancel is delivered the same way as OK; listeners must check the command.
		WTQueryEvent event = new WTQueryEvent(this, WTQueryEvent.COMMAND, command);
		for (WTQueryListener listener : listeners)
			listener.queryEvent(event);
		// Disposed after all listeners have run, which also ends a modal setVisible(true).
		window.dispose();
	}
}
