/*
 * Master holding the number, name and CAD name that a CAD document's iterations share. The fields
 * are package-level so that EPMDocument.newEPMDocument can fill them, and they are stored under
 * their name constants.
 */
package wt.epm;

import java.sql.SQLException;

import wt.enterprise.Master;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;

/** What all iterations of a CAD document share: its number, name and CAD file name. */
public class EPMDocumentMaster extends Master {
	static final long serialVersionUID = 1;
	public static final String NAME = "name";
	public static final String NUMBER = "number";
	public static final String CADNAME = "CADName";
	String name;
	String number;
	String CADName;

	public static EPMDocumentMaster newEPMDocumentMaster() throws WTException {
		EPMDocumentMaster master = new EPMDocumentMaster();
		// initialize runs the superclass setup before the master is handed out.
		master.initialize();
		return master;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getCADName() {
		return CADName;
	}

	public String getIdentity() {
		// Joins number and name, as in "U-100 - Bolt"; a missing field prints as "null".
		return number + " - " + name;
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.setString(NAME, name);
		pstore.setString(NUMBER, number);
		pstore.setString(CADNAME, CADName);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		name = pstore.getString(NAME);
		number = pstore.getString(NUMBER);
		CADName = pstore.getString(CADNAME);
	}
}
