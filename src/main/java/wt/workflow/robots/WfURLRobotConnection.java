/*
 * Opens an HTTP connection to a URL and reads its reply; openConnection must be called before any
 * getter, since they all read from the connection it sets.
 */
package wt.workflow.robots;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/** A GET request of a URL robot; the reply's body is read as text in the robot's encoding. */
public class WfURLRobotConnection {
	private final URL url;
	private final String encoding;
	private HttpURLConnection connection;

	WfURLRobotConnection(URL url, String encoding) {
		this.url = url;
		this.encoding = encoding;
	}

	public void openConnection() throws IOException {
		URLConnection opened = url.openConnection();
		// A non-HTTP URL, such as a file URL, is refused before connecting.
		if (!(opened instanceof HttpURLConnection))
			throw new IOException(url + " is not an HTTP URL");
		connection = (HttpURLConnection) opened;
		connection.connect();
	}

	public int getResponseCode() throws IOException {
		return connection.getResponseCode();
	}

	public String getResponseMsg() throws IOException {
		return connection.getResponseMessage();
	}

	public String getContentType() {
		return connection.getContentType();
	}

	public String getResponseContent() throws IOException {
		try (InputStream in = connection.getInputStream()) {
			// An encoding name Java does not know raises UnsupportedEncodingException, an
			// IOException; the stream is closed either way.
			return new String(in.readAllBytes(), encoding);
		}
	}
}
