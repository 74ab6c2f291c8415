package wt.clients.workflow.definer;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** A modal question over the frame of the parent: a text to type, or one of some buttons to press. */
class QuestionDialog extends Dialog {
	static final long serialVersionUID = 1;
	final TextField text;
	private String pressed;

	private QuestionDialog(Component parent, String title, String question, String initial, String... buttons) {
		super(Util.getParentFrame(parent), title, true);
		add(new Label(question), BorderLayout.NORTH);
		text = initial == null ? null : new TextField(initial, 30);
		if (text != null)
			add(text, BorderLayout.CENTER);
		Panel row = new Panel();
		for (String label : buttons) {
			Button button = new Button(label);
			button.addActionListener(event -> answer(label));
			row.add(button);
		}
		add(row, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				answer(null);
			}
		});
		pack();
		setLocationRelativeTo(parent);
	}

	/** Closes the dialog as if the button of the label (null: none) had been pressed. */
	void answer(String label) {
		pressed = label;
		dispose();
	}

	/** The text typed, trimmed; null when the question is not answered with OK. */
	static String askText(Component parent, String title, String question, String initial) {
		QuestionDialog dialog = new QuestionDialog(parent, title, question, initial, "OK", "Cancel");
		dialog.setVisible(true);
		return "OK".equals(dialog.pressed) ? dialog.text.getText().trim() : null;
	}

	/** The label of the button pressed; null when the dialog is closed without one. */
	static String askChoice(Component parent, String title, String question, String... buttons) {
		QuestionDialog dialog = new QuestionDialog(parent, title, question, null, buttons);
		dialog.setVisible(true);
		return dialog.pressed;
	}
}
