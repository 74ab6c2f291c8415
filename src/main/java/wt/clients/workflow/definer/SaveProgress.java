package wt.clients.workflow.definer;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;

/** A small window that tells how a save goes. */
public class SaveProgress extends Dialog {
	static final long serialVersionUID = 1;
	private final Label text = new Label();

	public SaveProgress(Frame parent) {
		super(parent, false);
		add(text);
	}

	public void setProgressText(String progressText) {
		text.setText(progressText);
		pack();
	}
}
