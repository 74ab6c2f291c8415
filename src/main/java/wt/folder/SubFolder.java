/*
 * A named folder entity: its name is set at creation or by setName and stored in the "name"
 * column, while its location, folder path and cabinet are looked up through FolderHelper on every
 * call rather than kept. Each lookup's checked WTException is rethrown as a WTRuntimeException
 * carrying a folderResource key ("40" location, "42" path, "41" cabinet), so these getters declare
 * no checked exceptions.
 */
package wt.folder;

import java.sql.SQLException;

import wt.fc.WTObject;
import wt.inf.container.WTContainerRef;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;
import wt.util.WTRuntimeException;

/** A folder inside another folder, joined to it by a SubFolderLink. */
public class SubFolder extends WTObject implements Folder, Foldered {
	static final long serialVersionUID = 1;
	public static final String NAME = "name";
	String name;

	public static SubFolder newSubFolder(String name) throws WTException {
		SubFolder folder = new SubFolder();
		folder.initialize();
		folder.name = name;
		return folder;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLocation() {
		try {
			return FolderHelper.getLocation(this);
		} catch (WTException e) {
			throw new WTRuntimeException(e, folderResource.class.getName(), "40", null);
		}
	}

	public String getFolderPath() {
		try {
			return FolderHelper.getFolderPath(this);
		} catch (WTException e) {
			throw new WTRuntimeException(e, folderResource.class.getName(), "42", null);
		}
	}

	public WTContainerRef getContainerReference() {
		// Resolves the cabinet first, so a failed cabinet lookup reaches the caller as the "41"
		// runtime exception from getCabinetReference.
		return getCabinetReference().getCabinet().getContainerReference();
	}

	public CabinetReference getCabinetReference() {
		try {
			return FolderHelper.getCabinetReference(this);
		} catch (WTException e) {
			throw new WTRuntimeException(e, folderResource.class.getName(), "41", null);
		}
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		// The base class's columns are written first; readExternal reads the name back under the
		// same NAME key.
		super.writeExternal(pstore);
		pstore.setString(NAME, name);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		name = pstore.getString(NAME);
	}
}
