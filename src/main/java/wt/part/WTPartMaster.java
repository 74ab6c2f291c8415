/*
 * Holds the name and number that every iteration of a part shares. newWTPartMaster initializes an
 * empty master whose fields are set afterwards. getIdentity joins them for display, and the
 * persistence methods store both after the master's own state.
 */
package wt.part;

import java.sql.SQLException;

import wt.enterprise.Master;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

/** What all iterations of a part share: its name and number. */
public class WTPartMaster extends Master {
	static final long serialVersionUID = 1;
	public static final String NAME = "name";
	public static final String NUMBER = "number";
	String name;
	String number;

	public static WTPartMaster newWTPartMaster() throws WTException {
		WTPartMaster master = new WTPartMaster();
		master.initialize();
		return master;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) throws WTPropertyVetoException {
		// Declared to throw a veto but accepts any value, including null; setNumber behaves the
		// same.
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) throws WTPropertyVetoException {
		this.number = number;
	}

	public String getIdentity() {
		// Number first, then name: number "0001" and name "Bolt" give "0001 - Bolt", and a field
		// that is not set shows as "null".
		return number + " - " + name;
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		// The superclass state is written first, and the name and number go under the same keys
		// that readExternal uses to fetch them back.
		pstore.setString(NAME, name);
		pstore.setString(NUMBER, number);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		name = pstore.getString(NAME);
		number = pstore.getString(NUMBER);
	}
}
