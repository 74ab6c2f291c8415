/*
 * Holds the one persisted property of an option set master, its name, which must never be null or
 * blank. The factory sets it through the checking setter, both store methods add it after the
 * superclass's columns, and the identity object for renaming is built from this master.
 */
package com.lorlevik.windchill.option.model;

import java.beans.PropertyChangeEvent;
import java.sql.SQLException;

import wt.enterprise.Master;
import wt.fc.IdentificationObject;
import wt.fc.UniquelyIdentified;
import wt.introspection.PropertyDisplayName;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

/** The master of an option set: its name, which all its versions share and which its identity changes. */
public class OptionSetMaster extends Master implements UniquelyIdentified {
	static final long serialVersionUID = 1;
	public static final String NAME = "name";
	/**
	 * Package-visible, so readExternal can fill it without the blank check.
	 */
	String name;

	public static OptionSetMaster newOptionSetMaster(String name) throws WTException {
		OptionSetMaster master = new OptionSetMaster();
		master.initialize();
		try {
			// The veto for a null or blank name surfaces to the caller as a WTException.
			master.setName(name);
		} catch (WTPropertyVetoException e) {
			throw new WTException(e);
		}
		return master;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) throws WTPropertyVetoException {
		// Only emptiness is checked: a name of "  " is refused, while any length is accepted here.
		if (name == null || name.trim().length() == 0)
			throw new WTPropertyVetoException("wt.fc.fcResource", "22", new Object[] { new PropertyDisplayName(getClass().getName(), NAME) },
					new PropertyChangeEvent(this, NAME, this.name, name));
		this.name = name;
	}

	public IdentificationObject getIdentificationObject() throws WTException {
		return OptionSetMasterIdentity.newOptionSetMasterIdentity(this);
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		// Written after the superclass so the columns follow the inherited ones under the NAME
		// key.
		pstore.setString(NAME, name);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		name = pstore.getString(NAME);
	}
}
