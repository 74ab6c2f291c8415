/*
 * A file content item that adds its file name to the fields ContentItem stores and reads.
 */
package wt.content;

import java.sql.SQLException;

import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;

/** A content item that is a file. */
public class ApplicationData extends ContentItem {
	static final long serialVersionUID = 1;
	public static final String FILE_NAME = "fileName";
	String fileName;

	public static ApplicationData newApplicationData(String fileName) throws WTException {
		ApplicationData data = new ApplicationData();
		// The item is initialized before the name is set, and it has no role until one is given.
		data.initialize();
		data.fileName = fileName;
		return data;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		// Written after the inherited fields, under FILE_NAME, the same key and order that
		// readExternal uses.
		pstore.setString(FILE_NAME, fileName);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		fileName = pstore.getString(FILE_NAME);
	}
}
