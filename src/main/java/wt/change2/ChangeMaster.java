/*
 * Holds the name and number shared by change masters, refusing null or blank values, upper-casing
 * numbers and storing both in datastore columns after the superclass ones.
 */
package wt.change2;

import java.beans.PropertyChangeEvent;
import java.sql.SQLException;

import wt.fc.UniquelyIdentified;
import wt.fc.WTObject;
import wt.introspection.PropertyDisplayName;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTPropertyVetoException;

/** The masters of the change objects: the name and number that all versions share, changed through their identities. */
abstract class ChangeMaster extends WTObject implements UniquelyIdentified {
	static final long serialVersionUID = 1;
	public static final String NAME = "name";
	public static final String NUMBER = "number";
	String name;
	String number;

	public String getName() {
		return name;
	}

	protected void setName(String name) throws WTPropertyVetoException {
		required(NAME, this.name, name);
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	/**
	 * The check runs before upper-casing, so a null number throws a veto instead of a
	 * NullPointerException; "ca-1" is stored as "CA-1".
	 */
	protected void setNumber(String number) throws WTPropertyVetoException {
		required(NUMBER, this.number, number);
		this.number = number.toUpperCase();
	}

	/**
	 * The message names the property on the runtime class, so a veto from a WTChangeOrder2Master
	 * names that class; the event carries the old and new values.
	 */
	private void required(String property, String old, String value) throws WTPropertyVetoException {
		if (value == null || value.trim().length() == 0)
			throw new WTPropertyVetoException("wt.fc.fcResource", "22", new Object[] { new PropertyDisplayName(getClass().getName(), property) },
					new PropertyChangeEvent(this, property, old, value));
	}


	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.setString(NAME, name);
		pstore.setString(NUMBER, number);
	}

	/**
	 * Reads the columns back in the order writeExternal wrote them.
	 */
	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		name = pstore.getString(NAME);
		number = pstore.getString(NUMBER);
	}
}
