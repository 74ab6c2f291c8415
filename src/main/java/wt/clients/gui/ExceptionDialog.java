package wt.clients.gui;

import java.awt.Component;

/** A message dialog that also shows the exception's own text under the message. */
public class ExceptionDialog extends MessageDialog {
	static final long serialVersionUID = 1;

	public ExceptionDialog(Component parent, boolean modal, Exception exception, String message) {
		super(parent, modal, message == null ? String.valueOf(exception.getLocalizedMessage()) : message + "\n" + exception.getLocalizedMessage());
	}
}
