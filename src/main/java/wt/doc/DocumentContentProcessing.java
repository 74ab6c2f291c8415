/*
 * Handles the one content process "getContent": it gathers the document's file contents, points
 * one download slot per file at a path in the form's download folder, and runs all downloads in
 * one batch. Any other process name is rejected before any work starts.
 */
package wt.doc;

import java.io.File;
import java.net.MalformedURLException;
import java.util.Vector;

import wt.clients.util.http.HTTPUploadDownload;
import wt.clients.util.http.HTTPUploadDownloadTask;
import wt.clients.util.http.HTTPUploadDownloadView;
import wt.content.ApplicationData;
import wt.content.ContentHelper;
import wt.content.FormatContentHolder;
import wt.fc.WTObject;
import wt.util.WTException;

/** The content processes a client runs on a document after its primary file came down. */
public class DocumentContentProcessing {
	private static final String RESOURCES = "wt.clients.util.http.HTTPUtilRB";

	/** "getContent" saves the document's other files into the form's "download path". */
	public static void runContentProcess(String process, DocumentFormData formData, FormatContentHolder holder) throws WTException {
		if (!"getContent".equals(process))
			throw new WTException("No content process " + process);
		String folder = formData.getDocumentAttributes("download path");
		Vector files = new Vector();
		// Only ApplicationData items are collected and other content kinds are skipped; with no
		// files the method returns without building a download.
		for (Object item : ContentHelper.getContentList(holder))
			if (item instanceof ApplicationData)
				files.add(item);
		if (files.isEmpty())
			return;
		HTTPUploadDownload download = new HTTPUploadDownload();
		HTTPUploadDownloadTask task = (HTTPUploadDownloadTask) formData.getTask();
		// When the form has no task, null is passed for both the parent applet and the parent
		// frame.
		new HTTPUploadDownloadView(task == null ? null : task.getParentApplet(), task == null ? null : task.getParentFrame(), download);
		download.setSuppressFileLocator(true);
		for (int i = 0; i < files.size(); i++) {
			ApplicationData file = (ApplicationData) files.get(i);
			// Slot i is paired with file i, so the path, operation type and host URL of each file
			// share one index.
			download.setPath(new File(folder, file.getFileName()).getPath(), i);
			download.setFileOperationType(HTTPUploadDownload.SAVE, i);
			try {
				download.setHostURL(ContentHelper.getDownloadURL(holder, file).toString(), i);
			} catch (MalformedURLException e) {
				throw new WTException(e, RESOURCES, "26", null);
			}
		}
		download.performDownload(false);
		// A download that does not reach OPERATION_COMPLETE is reported with the document's
		// display identity and the target folder.
		if (download.getOperationStatus() != HTTPUploadDownload.OPERATION_COMPLETE)
			throw new WTException(RESOURCES, "32", new Object[] { ((WTObject) holder).getDisplayIdentity(), folder });
	}
}
