/*
 * Static helpers for content holders. They read primary and secondary items from the holder's
 * in-memory item list, never from the datastore, and build content server URLs from local settings
 * and object identifiers.
 */
package wt.content;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Vector;

import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.services.ServiceFactory;
import wt.util.WTException;
import wt.util.WTProperties;

public class ContentHelper {
	public static final ContentService service = ServiceFactory.getService(ContentService.class);

	/** The holder's secondary items, as last loaded. */
	public static Vector getContentList(ContentHolder holder) {
		// An item with no role counts as secondary here, because only PRIMARY is left out.
		Vector list = new Vector();
		for (Object item : items(holder))
			if (((ContentItem) item).getRole() != ContentRoleType.PRIMARY)
				list.add(item);
		return list;
	}

	public static ContentItem getPrimary(FormatContentHolder holder) {
		for (Object item : items(holder))
			if (((ContentItem) item).getRole() == ContentRoleType.PRIMARY)
				return (ContentItem) item;
		return null;
	}

	/** Where the content server serves the holder's file item. */
	public static URL getDownloadURL(ContentHolder holder, ApplicationData item) throws WTException {
		// The path is /content/download/ followed by the holder's identifier, the item's
		// identifier and the file name. The multi-argument URI constructor quotes characters such
		// as spaces.
		return contentURL("/content/download/" + oid(holder) + "/" + oid(item) + "/" + item.getFileName());
	}

	/** Where the content server takes changes to the holder's content. */
	public static URL getUploadURL(ContentHolder holder) throws WTException {
		return contentURL("/content/upload/" + oid(holder));
	}

	private static String oid(Persistable object) {
		return PersistenceHelper.getObjectIdentifier(object).getStringValue();
	}

	// The content server is on the host and port of the settings: this machine.
	private static URL contentURL(String path) throws WTException {
		try {
			WTProperties settings = WTProperties.getLocalProperties();
			String host = settings.getProperty("wt.content.server.host", InetAddress.getLoopbackAddress().getHostAddress());
			// The default of -1 builds a URI with no port, so the http default applies; a setting
			// that is not a number becomes a WTException.
			int port = Integer.parseInt(settings.getProperty("wt.content.server.port", "-1").trim());
			return new URI("http", null, host, port, path, null, null).toURL();
		} catch (IOException | URISyntaxException | NumberFormatException e) {
			throw new WTException(e);
		}
	}

	static Vector items(ContentHolder holder) {
		// A holder with no list gets an empty one, so callers can add to the returned list and the
		// additions stay in the holder.
		if (holder.getContentVector() == null)
			holder.setContentVector(new Vector());
		return holder.getContentVector();
	}
}
