package wt.clients.gui;

import java.awt.Button;
import java.awt.Component;
import java.awt.event.ActionEvent;

/** A dialog that asks about a text; getAction tells whether OK or Cancel closed it. */
public class OkCancelDialog extends MessageDialog {
	static final long serialVersionUID = 1;
	public static final int OK = 0;
	public static final int CANCEL = 1;
	private int action = CANCEL;

	public OkCancelDialog(Component parent, boolean modal, String text) {
		this(parent, "", modal, text);
	}

	public OkCancelDialog(Component parent, String title, boolean modal, String text) {
		super(parent, title, modal, text);
		Button cancel = new Button("Cancel");
		cancel.addActionListener(this);
		buttons.add(cancel);
		pack();
	}

	public void actionPerformed(ActionEvent event) {
		// Set before the dialog closes, as closing lets a waiting show() return.
		action = "OK".equals(event.getActionCommand()) ? OK : CANCEL;
		dispose();
	}

	public int getAction() {
		return action;
	}
}
