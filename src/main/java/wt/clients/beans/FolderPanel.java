/*
 * Shows a location field and a Browse button in one row. The constructor attaches one SymAction
 * and one SymKey listener to both components, and each routes an event by its source. Browse opens
 * a modal chooser over stored folders and writes the chosen folder's path into the field.
 * getFolderLocation and getFolder read that field.
 */
package wt.clients.beans;

import java.awt.Button;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import wt.clients.beans.query.WTChooser;
import wt.folder.Folder;
import wt.folder.FolderHelper;
import wt.util.WTException;

/** Picks a folder location: typed as a path, or chosen among the stored folders with Browse. */
public class FolderPanel extends Panel {
	static final long serialVersionUID = 1;
	Button browseButton = new Button("Browse...");
	TextField locationTextField = new TextField(30);

	public FolderPanel() {
		setLayout(new FlowLayout(FlowLayout.LEFT));
		add(new Label("Location:"));
		add(locationTextField);
		add(browseButton);
		// Each handler checks the event source, so keys typed in the field only turn backslashes
		// into slashes, and keys pressed on the button only react to Enter.
		SymAction lSymAction = new SymAction();
		browseButton.addActionListener(lSymAction);
		SymKey aSymKey = new SymKey();
		locationTextField.addKeyListener(aSymKey);
		browseButton.addKeyListener(aSymKey);
	}

	public String getFolderLocation() {
		// Surrounding spaces are dropped, so "  /Default/Parts " reads as "/Default/Parts".
		return locationTextField.getText().trim();
	}

	public void setFolderLocation(String location) {
		locationTextField.setText(location);
	}

	/** The folder at the location, made where it is missing. */
	public Folder getFolder() throws WTException {
		return FolderHelper.service.getFolder(getFolderLocation());
	}

	void browseButton_ActionPerformed(ActionEvent event) {
		// Walks up the parents to the nearest Frame to own the chooser; when the panel sits in no
		// Frame, the chooser is given a null owner.
		Component frame = getParent();
		while (frame != null && !(frame instanceof Frame))
			frame = frame.getParent();
		WTChooser chooser = new WTChooser(Folder.class, (Frame) frame, "Choose a folder", true);
		chooser.addListener(query -> {
			// Only OK with a selected folder changes the field; Cancel, or OK with nothing
			// selected, leaves the typed text as it was.
			if ("OK".equals(query.getCommand()) && chooser.getSelectedDetail() != null)
				setFolderLocation(((Folder) chooser.getSelectedDetail()).getFolderPath());
		});
		chooser.setVisible(true);
	}

	/** Enter on the button browses, as a click does. */
	void browseButton_KeyPressed(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.VK_ENTER)
			browseButton_ActionPerformed(new ActionEvent(browseButton, ActionEvent.ACTION_PERFORMED, browseButton.getLabel()));
	}

	/** A typed backslash separates folders as a slash does. */
	void locationTextField_KeyTyped(KeyEvent event) {
		if (event.getKeyChar() == '\\')
			event.setKeyChar('/');
	}

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == browseButton) {
				browseButton_ActionPerformed(event);
			}
		}
	}

	class SymKey extends KeyAdapter {
		public void keyTyped(KeyEvent event) {
			Object object = event.getSource();
			if (object == locationTextField) {
				locationTextField_KeyTyped(event);
			}
		}

		public void keyPressed(KeyEvent event) {
			Object object = event.getSource();
			if (object == browseButton) {
				browseButton_KeyPressed(event);
			}
		}
	}
}
