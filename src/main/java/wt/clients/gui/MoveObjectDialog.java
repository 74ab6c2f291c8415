/*
 * Takes the object to move and its parents through setters, then builds its panel with
 * addMoveObjectPanel and moves the object when OK is pressed. The new-location field starts at the
 * object's current folder path.
 */
package wt.clients.gui;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import wt.folder.FolderEntry;
import wt.folder.FolderHelper;
import wt.util.WTException;

/** Moves an object into the folder at the path the user types; OK moves it, Cancel leaves it. */
public class MoveObjectDialog extends Dialog {
	static final long serialVersionUID = 1;
	private Applet parentApplet;
	private Frame parentFrame;
	private FolderEntry selected;
	final TextField location = new TextField(30);

	public MoveObjectDialog(Frame parent, boolean modal) {
		super(parent, "Move", modal);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				dispose();
			}
		});
	}

	public void setParentApplet(Applet applet) {
		parentApplet = applet;
	}

	public void setParentFrame(Frame frame) {
		parentFrame = frame;
	}

	public void setSelectedObject(Object object) {
		selected = (FolderEntry) object;
	}

	/** Lays out the dialog for the selected object: where it is, where it goes, and the buttons. */
	public void addMoveObjectPanel() throws WTException {
		// setSelectedObject must be called first, because the title and the current location both
		// come from the selected entry.
		setTitle("Move " + selected.getName());
		String from = FolderHelper.service.getLocation(selected);
		Panel fields = new Panel(new GridLayout(0, 2));
		fields.add(new Label("Location:"));
		fields.add(new Label(from));
		fields.add(new Label("New location:"));
		location.setText(from);
		fields.add(location);
		add(fields, BorderLayout.CENTER);
		Panel buttons = new Panel();
		Button ok = new Button("OK");
		ok.addActionListener(event -> move());
		buttons.add(ok);
		Button cancel = new Button("Cancel");
		cancel.addActionListener(event -> dispose());
		buttons.add(cancel);
		add(buttons, BorderLayout.SOUTH);
		pack();
		// The frame is preferred over the applet; with neither set, the dialog is centred on the
		// screen.
		setLocationRelativeTo(parentFrame != null ? parentFrame : parentApplet);
	}

	void move() {
		try {
			// The typed path is trimmed before the folder lookup, so trailing spaces do not change
			// which folder is found.
			FolderHelper.service.changeFolder(selected, FolderHelper.service.getFolder(location.getText().trim()));
			System.out.println("Moved " + selected.getName() + " to " + location.getText().trim());
			dispose();
		} catch (WTException e) {
			String text = e.getLocalizedMessage();
			new MessageDialog(this, "Error", true, text == null ? e.toString() : text).setVisible(true);
		}
	}
}
