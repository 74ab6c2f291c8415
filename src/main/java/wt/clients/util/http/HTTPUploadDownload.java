package wt.clients.util.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Vector;
import java.util.zip.CRC32;

import wt.clients.util.FileLocator;

/**
 * Moves files between this machine and the content server over HTTP, slot by slot. A download slot
 * fetches its host URL into its path, or shows the URL when it has no path. An upload sends every
 * slot in one multipart POST to the upload URL: each slot's post parameters as fields, then the
 * slot's own part under its name, with a filename attribute (the path, or "" when it sends a URL
 * or nothing).
 */
public class HTTPUploadDownload {
	public static final int OPERATION_COMPLETE = 200;
	public static final int OPERATION_CANCELLED = 20;
	public static final int CONTENT_SERVER_UNAVAILABLE = 21;
	public static final int OPERATION_FAILED = 22;
	// file operation types: what follows a download
	public static final int OPEN = 0;
	public static final int SAVE = 1;
	public static final int OPEN_IN_APPLICATION = 2;

	private final Vector<Slot> slots = new Vector<Slot>();
	private URL uploadURL;
	private boolean calculateChecksums;
	private boolean suppressFileLocator;
	private int operationStatus;
	private HTTPUploadDownloadView view;

	private static class Slot {
		String name;
		String path;
		URL url;
		URL hostURL;
		int fileOperationType = OPEN;
		long checksum;
		final Vector<String[]> postParameters = new Vector<String[]>();
	}

	private Slot slot(int i) {
		while (slots.size() <= i)
			slots.add(new Slot());
		return slots.get(i);
	}

	public void setName(String name, int i) {
		slot(i).name = name;
	}

	public void setPath(String path, int i) {
		slot(i).path = path;
	}

	public String getPath(int i) {
		return slot(i).path;
	}

	/** The URL a link slot sends; null sends none. */
	public void setURL(String url, int i) throws MalformedURLException {
		slot(i).url = url == null ? null : new URL(url);
	}

	/** The URL a download slot fetches. */
	public void setHostURL(String url, int i) throws MalformedURLException {
		slot(i).hostURL = new URL(url);
	}

	public void addPostParameter(String name, String value, int i) {
		slot(i).postParameters.add(new String[] { name, value });
	}

	public void setFileOperationType(int type, int i) {
		slot(i).fileOperationType = type;
	}

	public int getFileOperationType(int i) {
		return slot(i).fileOperationType;
	}

	/** The CRC-32 of the bytes last moved through the slot, when checksums are calculated. */
	public long getChecksum(int i) {
		return slot(i).checksum;
	}

	public void setCalculateChecksums(boolean calculateChecksums) {
		this.calculateChecksums = calculateChecksums;
	}

	/** Without the file locator, a path that names no directory is taken in the working directory. */
	public void setSuppressFileLocator(boolean suppressFileLocator) {
		this.suppressFileLocator = suppressFileLocator;
	}

	public void setUploadURL(String url) throws MalformedURLException {
		uploadURL = new URL(url);
	}

	/** The number of slots in use. */
	public int getMaxHTTPUploadDownloadCount() {
		return slots.size();
	}

	public int getOperationStatus() {
		return operationStatus;
	}

	void setView(HTTPUploadDownloadView view) {
		this.view = view;
	}

	/** Downloads slot after slot, until one does not complete. */
	public void performDownload(boolean showProgress) {
		operationStatus = OPERATION_COMPLETE;
		for (int i = 0; i < slots.size() && operationStatus == OPERATION_COMPLETE; i++) {
			Slot slot = slots.get(i);
			if (slot.hostURL == null)
				continue;
			if (slot.path == null) {
				operationStatus = view != null && view.showDocument(slot.hostURL) ? OPERATION_COMPLETE : OPERATION_FAILED;
				continue;
			}
			if (!suppressFileLocator && new File(slot.path).getParent() == null) {
				String chosen = FileLocator.locate(view == null ? null : view.getFrame(), slot.path);
				if (chosen == null) {
					operationStatus = OPERATION_CANCELLED;
					return;
				}
				slot.path = chosen;
			}
			if (showProgress && view != null)
				view.showStatus(slot.hostURL + " -> " + slot.path);
			operationStatus = download(slot);
			if (operationStatus == OPERATION_COMPLETE && slot.fileOperationType != SAVE && view != null)
				view.open(new File(slot.path), slot.fileOperationType == OPEN_IN_APPLICATION);
		}
	}

	private int download(Slot slot) {
		try {
			URLConnection connection = slot.hostURL.openConnection();
			if (connection instanceof HttpURLConnection) {
				int code = ((HttpURLConnection) connection).getResponseCode();
				if (code / 100 != 2)
					return status(code);
			}
			File file = new File(slot.path);
			if (file.getAbsoluteFile().getParentFile() != null)
				file.getAbsoluteFile().getParentFile().mkdirs();
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				slot.checksum = copy(in, out);
			}
			return OPERATION_COMPLETE;
		} catch (ConnectException e) {
			return CONTENT_SERVER_UNAVAILABLE;
		} catch (IOException e) {
			e.printStackTrace();
			return OPERATION_FAILED;
		}
	}

	/** Sends all slots in one multipart POST to the upload URL. */
	public void performUpload(boolean showProgress) {
		for (Slot slot : slots)
			if (hasFile(slot) && !new File(slot.path).isFile()) {
				operationStatus = OPERATION_FAILED;
				return;
			}
		if (showProgress && view != null)
			view.showStatus(uploadURL.toString());
		String boundary = "----upload" + Long.toHexString(System.nanoTime());
		try {
			HttpURLConnection connection = (HttpURLConnection) uploadURL.openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			connection.setChunkedStreamingMode(0);
			try (OutputStream out = connection.getOutputStream()) {
				for (Slot slot : slots) {
					for (String[] parameter : slot.postParameters) {
						part(out, boundary, parameter[0], null, null);
						write(out, parameter[1]);
					}
					if (hasFile(slot)) {
						part(out, boundary, slot.name, slot.path, "application/octet-stream");
						try (InputStream in = new FileInputStream(slot.path)) {
							slot.checksum = copy(in, out);
						}
					} else {
						part(out, boundary, slot.name, "", slot.url == null ? null : "text/uri-list");
						if (slot.url != null)
							write(out, slot.url.toString());
					}
				}
				write(out, "\r\n--" + boundary + "--\r\n");
			}
			operationStatus = status(connection.getResponseCode());
		} catch (ConnectException e) {
			operationStatus = CONTENT_SERVER_UNAVAILABLE;
		} catch (IOException e) {
			e.printStackTrace();
			operationStatus = OPERATION_FAILED;
		}
	}

	private static boolean hasFile(Slot slot) {
		return slot.path != null && slot.path.length() > 0;
	}

	private static void part(OutputStream out, String boundary, String name, String fileName, String contentType) throws IOException {
		StringBuilder head = new StringBuilder("\r\n--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(quoted(name)).append('"');
		if (fileName != null)
			head.append("; filename=\"").append(quoted(fileName)).append('"');
		if (contentType != null)
			head.append("\r\nContent-Type: ").append(contentType);
		write(out, head.append("\r\n\r\n").toString());
	}

	private static String quoted(String text) {
		return text == null ? "" : text.replace("\"", "%22").replace("\r", "%0D").replace("\n", "%0A");
	}

	private static void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes(StandardCharsets.UTF_8));
	}

	private long copy(InputStream in, OutputStream out) throws IOException {
		CRC32 crc = calculateChecksums ? new CRC32() : null;
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
			if (crc != null)
				crc.update(buffer, 0, n);
		}
		return crc == null ? 0 : crc.getValue();
	}

	/** 2xx completes; 503 is the content server saying it is unavailable; others stay as they are. */
	private static int status(int code) {
		return code / 100 == 2 ? OPERATION_COMPLETE : code == HttpURLConnection.HTTP_UNAVAILABLE ? CONTENT_SERVER_UNAVAILABLE : code;
	}
}
