/*
 * Adds a unique identifier to a named principal. newWTOrganization initializes the organization
 * and sets its name, while the identifier stays null until it is set. The persistence methods
 * store the identifier after the principal's own fields.
 */
package wt.org;

import java.sql.SQLException;

import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;

/** An organization that owns objects, known by its name and its unique identifier. */
public class WTOrganization extends WTPrincipal {
	static final long serialVersionUID = 1;
	public static final String UNIQUE_IDENTIFIER = "uniqueIdentifier";
	String uniqueIdentifier;

	public static WTOrganization newWTOrganization(String name) throws WTException {
		WTOrganization organization = new WTOrganization();
		organization.initialize();
		organization.setName(name);
		return organization;
	}

	public String getUniqueIdentifier() {
		return uniqueIdentifier;
	}

	public void setUniqueIdentifier(String uniqueIdentifier) {
		// No check is made here, so a null or duplicate identifier is accepted.
		this.uniqueIdentifier = uniqueIdentifier;
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		// The superclass is written and read first, so the principal's name always precedes the
		// identifier in both directions.
		pstore.setString(UNIQUE_IDENTIFIER, uniqueIdentifier);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		uniqueIdentifier = pstore.getString(UNIQUE_IDENTIFIER);
	}
}
