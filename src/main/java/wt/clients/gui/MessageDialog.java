/*
 * Builds a dialog owned by the nearest enclosing frame of the parent and lays the text out one
 * label a row. It disposes itself when OK is pressed or the window's close box is used.
 */
package wt.clients.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** A dialog that shows a text, one line a row, over the frame that holds the parent; OK closes it. */
public class MessageDialog extends Dialog implements ActionListener {
	static final long serialVersionUID = 1;
	/**
	 * Protected so subclasses can add buttons beside OK, which they must follow with another pack.
	 */
	protected final Panel buttons = new Panel();

	public MessageDialog(Component parent, String title, boolean modal, String text) {
		super(frameOf(parent), title, modal);
		Panel lines = new Panel(new GridLayout(0, 1));
		// Each line break starts a new label, so "a\nb" gives two rows.
		for (String line : text.split("\n"))
			lines.add(new Label(line));
		add(lines, BorderLayout.CENTER);
		Button ok = new Button("OK");
		ok.addActionListener(this);
		buttons.add(ok);
		add(buttons, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				dispose();
			}
		});
		pack();
		setLocationRelativeTo(parent);
	}

	public MessageDialog(Component parent, boolean modal, String text) {
		this(parent, "", modal, text);
	}

	public void actionPerformed(ActionEvent event) {
		dispose();
	}

	/**
	 * Walks up the parents until it reaches a Frame, and returns null when there is none or the
	 * component is null.
	 */
	private static Frame frameOf(Component component) {
		while (component != null && !(component instanceof Frame))
			component = component.getParent();
		return (Frame) component;
	}
}
