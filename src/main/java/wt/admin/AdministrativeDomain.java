/*
 * Gives an administrative domain a name, set by the factory and kept in the datastore beside the
 * superclass columns.
 */
package wt.admin;

import java.sql.SQLException;

import wt.fc.WTObject;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;

/** A named domain that the objects administered in it belong to. */
public class AdministrativeDomain extends WTObject {
	static final long serialVersionUID = 1;
	public static final String NAME = "name";
	String name;

	/**
	 * initialize runs before the name is set; the name is stored without any check, so null or
	 * blank is kept as given.
	 */
	public static AdministrativeDomain newAdministrativeDomain(String name) throws WTException {
		AdministrativeDomain domain = new AdministrativeDomain();
		domain.initialize();
		domain.name = name;
		return domain;
	}

	public String getName() {
		return name;
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.setString(NAME, name);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		name = pstore.getString(NAME);
	}
}
