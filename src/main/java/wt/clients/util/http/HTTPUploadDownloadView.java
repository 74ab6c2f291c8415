package wt.clients.util.http;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import wt.util.WTContext;

/**
 * What a transfer shows: the frame its prompts go over, the browser's status line, and the
 * documents it opens after a download.
 */
public class HTTPUploadDownloadView {
	private final Applet applet;
	private final Frame frame;

	public HTTPUploadDownloadView(Applet applet, Frame frame, HTTPUploadDownload transfer) {
		this.applet = applet;
		this.frame = frame;
		transfer.setView(this);
	}

	/** The given frame, else the one that holds the applet. */
	Frame getFrame() {
		for (Component in = frame != null ? frame : applet; in != null; in = in.getParent())
			if (in instanceof Frame)
				return (Frame) in;
		return null;
	}

	void showStatus(String text) {
		AppletContext context = getAppletContext();
		if (context != null)
			context.showStatus(text);
	}

	/** Shows the document in the browser; false when there is none. */
	boolean showDocument(URL url) {
		AppletContext context = getAppletContext();
		if (context == null)
			return false;
		context.showDocument(url, "_blank");
		return true;
	}

	/** Opens a downloaded file: in its application when asked and the desktop can, else in the browser. */
	void open(File file, boolean inApplication) {
		try {
			if (inApplication && Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
				Desktop.getDesktop().open(file);
			else
				showDocument(file.toURI().toURL());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private AppletContext getAppletContext() {
		return applet != null ? applet.getAppletContext() : WTContext.getContext().getAppletContext();
	}
}
