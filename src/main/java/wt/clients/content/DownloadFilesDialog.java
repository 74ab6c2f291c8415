/*
 * Shows a content holder's files and saves the selected ones into a chosen folder.
 * setContentHolder fetches the contents and lists only the ApplicationData entries, keeping items
 * aligned with the rows. OK runs download, which sets up one save per selected file and closes the
 * dialog on success, or shows a message otherwise. Cancel and the window's close box just dispose
 * of it.
 */
package wt.clients.content;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.net.MalformedURLException;
import java.util.Vector;

import wt.clients.util.http.HTTPUploadDownload;
import wt.clients.util.http.HTTPUploadDownloadView;
import wt.content.ApplicationData;
import wt.content.ContentHelper;
import wt.content.ContentHolder;
import wt.util.WTException;
import wt.util.WTMessage;

/** Lists a holder's files; OK saves the selected ones into the folder given, Cancel closes. */
public class DownloadFilesDialog extends Dialog {
	static final long serialVersionUID = 1;
	private final List files = new List(8, true);
	/**
	 * Starts in the user's home directory; the text is trimmed when used.
	 */
	private final TextField folder = new TextField(System.getProperty("user.home"), 40);
	private final Label result = new Label();
	private final Button ok = new Button("OK");
	private final Button cancel = new Button("Cancel");
	/**
	 * Entry i is the ApplicationData behind row i of the files list.
	 */
	private final Vector<ApplicationData> items = new Vector<ApplicationData>();
	private ContentHolder holder;
	private Applet parentApplet;

	public DownloadFilesDialog(Frame parent, boolean modal) {
		super(parent, "", modal);
		add(files, BorderLayout.NORTH);
		add(folder, BorderLayout.CENTER);
		Panel south = new Panel(new BorderLayout());
		south.add(result, BorderLayout.NORTH);
		Panel buttons = new Panel();
		buttons.add(ok);
		buttons.add(cancel);
		south.add(buttons, BorderLayout.SOUTH);
		add(south, BorderLayout.SOUTH);
		ok.addActionListener(this::download);
		cancel.addActionListener(event -> dispose());
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				dispose();
			}
		});
		pack();
	}

	public void setContentHolder(ContentHolder holder) throws WTException, PropertyVetoException {
		// The holder kept is the one returned with its contents loaded, not the one passed in.
		this.holder = ContentHelper.service.getContents(holder);
		items.clear();
		files.removeAll();
		// Content that is not ApplicationData is neither listed nor downloadable.
		for (Object item : this.holder.getContentVector())
			if (item instanceof ApplicationData) {
				items.add((ApplicationData) item);
				files.add(((ApplicationData) item).getFileName());
			}
		// Repacks so the dialog fits the new list.
		pack();
	}

	/** Selects all files, or none. */
	public void useAllFiles(boolean all) {
		for (int i = 0; i < files.getItemCount(); i++)
			if (all)
				files.select(i);
			else
				files.deselect(i);
	}

	public void setParentApplet(Applet parentApplet) {
		this.parentApplet = parentApplet;
	}

	public void setOkButtonLabel(String label) {
		ok.setLabel(label);
		// Repacked so the button grows or shrinks to fit the new label.
		pack();
	}

	public void setCancelButtonLabel(String label) {
		cancel.setLabel(label);
		pack();
	}

	private void download(ActionEvent event) {
		HTTPUploadDownload download = new HTTPUploadDownload();
		// getOwner is the Frame given to the constructor, so the cast holds.
		new HTTPUploadDownloadView(parentApplet, (Frame) getOwner(), download);
		download.setSuppressFileLocator(true);
		int[] selected = files.getSelectedIndexes();
		try {
			// Slot i is the position in the selection, not in the list: with rows 0 and 3
			// selected, row 3 goes in slot 1.
			for (int i = 0; i < selected.length; i++) {
				ApplicationData item = items.get(selected[i]);
				// Each file is saved under its own name in the folder typed, for example
				// report.pdf in the home directory.
				download.setPath(new File(folder.getText().trim(), item.getFileName()).getPath(), i);
				download.setFileOperationType(HTTPUploadDownload.SAVE, i);
				download.setHostURL(ContentHelper.getDownloadURL(holder, item).toString(), i);
			}
		} catch (WTException | MalformedURLException e) {
			// A failure on any file stops before anything is downloaded and leaves the dialog open
			// with the message shown.
			result.setText(e.getLocalizedMessage());
			return;
		}
		download.performDownload(false);
		// Only a complete operation closes the dialog; otherwise the message names the selected
		// files and the folder, so the user can try again.
		if (download.getOperationStatus() == HTTPUploadDownload.OPERATION_COMPLETE)
			dispose();
		else
			result.setText(WTMessage.getLocalizedMessage("wt.clients.util.http.HTTPUtilRB", "32", new Object[] { String.join(", ", files.getSelectedItems()), folder.getText() }));
	}
}
