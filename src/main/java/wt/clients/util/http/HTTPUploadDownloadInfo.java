package wt.clients.util.http;

import java.util.Hashtable;

import wt.content.FormatContentHolder;

/**
 * Where, and with which checksum, a holder's primary file was last downloaded on this client, so
 * that a later check-in can tell whether the local file changed.
 */
public class HTTPUploadDownloadInfo {
	private static final Hashtable<FormatContentHolder, HTTPUploadDownloadInfo> downloads = new Hashtable<FormatContentHolder, HTTPUploadDownloadInfo>();
	private final String path;
	private final long checksum;

	private HTTPUploadDownloadInfo(String path, long checksum) {
		this.path = path;
		this.checksum = checksum;
	}

	public static void update(FormatContentHolder holder, String path, long checksum) {
		downloads.put(holder, new HTTPUploadDownloadInfo(path, checksum));
	}

	/** The holder's last download, else null. */
	public static HTTPUploadDownloadInfo getInfo(FormatContentHolder holder) {
		return downloads.get(holder);
	}

	public String getPath() {
		return path;
	}

	public long getChecksum() {
		return checksum;
	}
}
