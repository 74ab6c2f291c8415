/*
 * Stand-in for the server's content vault and its HTTP content server, on this machine: the host
 * the setting wt.content.server.host names (else the loopback address) and the port of
 * wt.content.server.port (unset or 0: chosen at start and put into the settings). It serves each
 * stored file of a holder at its download URL, takes a multipart upload into its vault, applying
 * each change to the holder in the datastore through ContentServerHelper, and answers 503 while it
 * is marked unavailable. The vault is the folder wt.content.vault names, else a new temporary one.
 * Start: java wt.content.ContentServerStandIn
 */
package wt.content;

import java.beans.PropertyVetoException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import wt.fc.ObjectIdentifier;
import wt.fc.PersistenceHelper;
import wt.pom.Transaction;
import wt.util.WTException;
import wt.util.WTProperties;

public class ContentServerStandIn {
	private static ContentServerStandIn running;
	private final HttpServer server;
	private final File vault;
	private volatile boolean available = true;

	public static void main(String[] args) throws IOException {
		ContentServerStandIn started = start();
		System.out.println("Content server at http://" + started.server.getAddress().getHostString() + ":" + started.server.getAddress().getPort()
				+ "/content, vault " + started.vault);
	}

	/** The stand-in running in this program, started on first use. */
	public static synchronized ContentServerStandIn start() throws IOException {
		if (running == null)
			running = new ContentServerStandIn();
		return running;
	}

	private ContentServerStandIn() throws IOException {
		WTProperties settings = WTProperties.getLocalProperties();
		String host = settings.getProperty("wt.content.server.host");
		int port = Integer.parseInt(settings.getProperty("wt.content.server.port", "0").trim());
		String folder = settings.getProperty("wt.content.vault");
		vault = folder == null ? Files.createTempDirectory("vault").toFile() : new File(folder);
		vault.mkdirs();
		server = HttpServer.create(new InetSocketAddress(host == null ? InetAddress.getLoopbackAddress() : InetAddress.getByName(host), port), 0);
		server.createContext("/content/download/", this::download);
		server.createContext("/content/upload/", this::upload);
		server.start();
		settings.setProperty("wt.content.server.port", String.valueOf(server.getAddress().getPort()));
	}

	/** While unavailable, every request is answered 503. */
	public void setAvailable(boolean available) {
		this.available = available;
	}

	/** Keeps the bytes of a file item in the vault. */
	public void write(ApplicationData item, InputStream bytes) throws IOException {
		Files.copy(bytes, file(item).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Keeps the bytes of one file item under another too; nothing where the first has none. */
	public void copy(ApplicationData from, ApplicationData to) throws IOException {
		if (file(from).isFile())
			Files.copy(file(from).toPath(), file(to).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	private File file(ContentItem item) {
		return new File(vault, String.valueOf(PersistenceHelper.getObjectIdentifier(item).getId()));
	}

	// GET /content/download/<holder oid>/<item oid>/<file name>
	private void download(HttpExchange exchange) throws IOException {
		if (!available) {
			answer(exchange, 503, "unavailable");
			return;
		}
		String[] path = exchange.getRequestURI().getPath().substring("/content/download/".length()).split("/");
		ContentItem found = null;
		try {
			ObjectIdentifier id = ObjectIdentifier.newObjectIdentifier(path[1]);
			for (Object item : ContentHelper.service.getContents(holder(path[0])).getContentVector())
				if (id.equals(PersistenceHelper.getObjectIdentifier((ContentItem) item)))
					found = (ContentItem) item;
		} catch (Exception e) {
			found = null;
		}
		if (!(found instanceof ApplicationData) || !file(found).isFile()) {
			answer(exchange, 404, "no such file");
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
		exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + ((ApplicationData) found).getFileName() + "\"");
		exchange.sendResponseHeaders(200, file(found).length());
		try (OutputStream out = exchange.getResponseBody()) {
			Files.copy(file(found).toPath(), out);
		}
	}

	// POST /content/upload/<holder oid>, multipart: each slot's fields, then its part with a filename
	private void upload(HttpExchange exchange) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		if (!available) {
			answer(exchange, 503, "unavailable");
			return;
		}
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		Transaction transaction = new Transaction();
		transaction.start();
		// the vault changes only once the upload has committed
		List<File> removed = new ArrayList<File>();
		Map<ApplicationData, byte[]> written = new LinkedHashMap<ApplicationData, byte[]>();
		int code = 400;
		String text;
		try {
			ContentHolder holder = ContentHelper.service.getContents(holder(exchange.getRequestURI().getPath().substring("/content/upload/".length())));
			byte[] delimiter = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
			byte[] data = concat("\r\n".getBytes(StandardCharsets.ISO_8859_1), body);
			Hashtable<String, String> parameters = new Hashtable<String, String>();
			int changes = 0;
			for (int at = indexOf(data, delimiter, 0); at >= 0 && data[at + delimiter.length] != '-';) {
				int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
				int next = indexOf(data, delimiter, headEnd);
				String head = new String(data, at + delimiter.length, headEnd - at - delimiter.length, StandardCharsets.UTF_8);
				byte[] value = Arrays.copyOfRange(data, headEnd + 4, next);
				String name = attribute(head, "name");
				String fileName = attribute(head, "filename");
				if (fileName == null)
					parameters.put(name, new String(value, StandardCharsets.UTF_8));
				else {
					boolean link = head.contains("text/uri-list");
					ContentItem item = ContentServerHelper.service.uploadContent(holder, name, parameters, fileName, link ? new String(value, StandardCharsets.UTF_8) : null);
					if (item instanceof ApplicationData && "REMOVE".equals(parameters.get("remove")))
						removed.add(file(item));
					else if (item instanceof ApplicationData && fileName.length() > 0)
						written.put((ApplicationData) item, value);
					parameters = new Hashtable<String, String>();
					changes++;
				}
				at = next;
			}
			transaction.commit();
			transaction = null;
			for (File file : removed)
				file.delete();
			for (Map.Entry<ApplicationData, byte[]> file : written.entrySet())
				write(file.getKey(), new ByteArrayInputStream(file.getValue()));
			code = 200;
			text = changes + " changes";
		} catch (WTException | PropertyVetoException | RuntimeException e) {
			text = String.valueOf(e.getLocalizedMessage());
		} finally {
			if (transaction != null)
				transaction.rollback();
		}
		answer(exchange, code, text);
	}

	private static ContentHolder holder(String oid) throws WTException {
		return (ContentHolder) PersistenceHelper.manager.refresh(ObjectIdentifier.newObjectIdentifier(oid));
	}

	private static String attribute(String head, String name) {
		int at = head.indexOf("; " + name + "=\"");
		if (at < 0)
			return null;
		int start = at + name.length() + 4;
		return head.substring(start, head.indexOf('"', start)).replace("%22", "\"").replace("%0D", "\r").replace("%0A", "\n");
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer: for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++)
				if (data[i + j] != part[j])
					continue outer;
			return i;
		}
		return -1;
	}

	private static byte[] concat(byte[] a, byte[] b) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(a);
		out.writeBytes(b);
		return out.toByteArray();
	}

	private static void answer(HttpExchange exchange, int code, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
