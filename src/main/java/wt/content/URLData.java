/*
 * Keeps the URL and display name of a link content item and carries both through the persistent
 * store after the inherited ContentItem fields. The writer and reader use the same keys in the
 * same order, so a new field needs a line in each.
 */
package wt.content;

import java.sql.SQLException;

import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;

/** A content item that is a link to a URL. */
public class URLData extends ContentItem {
	static final long serialVersionUID = 1;
	public static final String URL_LOCATION = "urlLocation";
	public static final String DISPLAY_NAME = "displayName";
	String urlLocation;
	String displayName;

	public static URLData newURLData() throws WTException {
		URLData data = new URLData();
		// Runs the inherited initialization before the object is handed out; calling the
		// constructor directly skips this step.
		data.initialize();
		return data;
	}

	public String getUrlLocation() {
		return urlLocation;
	}

	public void setUrlLocation(String urlLocation) {
		this.urlLocation = urlLocation;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.setString(URL_LOCATION, urlLocation);
		pstore.setString(DISPLAY_NAME, displayName);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		urlLocation = pstore.getString(URL_LOCATION);
		displayName = pstore.getString(DISPLAY_NAME);
	}
}
