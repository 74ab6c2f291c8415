/*
 * A dialog titled Generate XML that a caller fills piece by piece with appendText and then unlocks
 * with enableOK; OK or the window's close box disposes it.
 */
package wt.clients.workflow.definer;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** A window that shows a text as it is generated; OK, enabled once the text is complete, closes it. */
public class GenerateProgress extends Dialog {
	static final long serialVersionUID = 1;
	final TextArea text = new TextArea(25, 80);
	private final Button ok = new Button("OK");

	public GenerateProgress(Frame parent, boolean modal) {
		super(parent, "Generate XML", modal);
		text.setEditable(false);
		add(text, BorderLayout.CENTER);
		// OK stays disabled until enableOK is called, so the user cannot dismiss the text with it
		// before it is complete, though the close box works at any time.
		ok.setEnabled(false);
		ok.addActionListener(event -> dispose());
		Panel buttons = new Panel();
		buttons.add(ok);
		add(buttons, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				dispose();
			}
		});
		pack();
	}

	public void appendText(String more) {
		text.append(more);
	}

	public void enableOK() {
		ok.setEnabled(true);
	}
}
