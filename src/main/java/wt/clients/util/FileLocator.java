package wt.clients.util;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

/** Asks where a local file goes: a field with the proposed path, OK and Cancel. */
public class FileLocator extends Dialog implements ActionListener {
	static final long serialVersionUID = 1;
	public static final String TITLE = "Save as";
	private final TextField path;
	private String chosen;

	private FileLocator(Frame parent, String proposed) {
		super(parent, TITLE, true);
		path = new TextField(new File(proposed).getAbsolutePath(), 50);
		path.addActionListener(this);
		add(path, BorderLayout.CENTER);
		Panel buttons = new Panel();
		for (String label : new String[] { "OK", "Cancel" }) {
			Button button = new Button(label);
			button.addActionListener(this);
			buttons.add(button);
		}
		add(buttons, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				dispose();
			}
		});
		pack();
		setLocationRelativeTo(parent);
	}

	public void actionPerformed(ActionEvent event) {
		if (!"Cancel".equals(event.getActionCommand()))
			chosen = path.getText().trim();
		dispose();
	}

	/** The path the user chose, starting from the proposed one; null when cancelled. */
	@SuppressWarnings("deprecation")
	public static String locate(Frame parent, String proposed) {
		FileLocator locator = new FileLocator(parent, proposed);
		locator.show();
		return locator.chosen == null || locator.chosen.isEmpty() ? null : locator.chosen;
	}

	/** The directory part of the path, ending in its separator; "" when it names none. */
	public static String parseDirectory(String path) {
		if (path == null)
			return null;
		int end = Math.max(path.lastIndexOf('/'), path.lastIndexOf(File.separatorChar));
		return path.substring(0, end + 1);
	}
}
