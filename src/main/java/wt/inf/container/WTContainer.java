/*
 * A named persistent container that holds a reference to its system administrative domain;
 * writeExternal and readExternal map both fields under the NAME and SYSTEM_DOMAIN_REFERENCE keys.
 */
package wt.inf.container;

import java.sql.SQLException;

import wt.admin.AdminDomainRef;
import wt.fc.WTObject;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;

/** A named container that objects are created in; it has a system domain of its own. */
public class WTContainer extends WTObject {
	static final long serialVersionUID = 1;
	public static final String NAME = "name";
	public static final String SYSTEM_DOMAIN_REFERENCE = "systemDomainReference";
	String name;
	AdminDomainRef systemDomainReference;

	/**
	 * Runs initialize before setting the name; the system domain stays null until
	 * setSystemDomainReference is called, as StandardWTContainerService.store does.
	 */
	public static WTContainer newWTContainer(String name) throws WTException {
		WTContainer container = new WTContainer();
		container.initialize();
		container.name = name;
		return container;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public AdminDomainRef getSystemDomainReference() {
		return systemDomainReference;
	}

	public void setSystemDomainReference(AdminDomainRef systemDomainReference) {
		this.systemDomainReference = systemDomainReference;
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		// These fields follow the superclass's in a fixed order that readExternal mirrors, so
		// changing one side without the other breaks reading stored containers.
		pstore.setString(NAME, name);
		pstore.writeObject(SYSTEM_DOMAIN_REFERENCE, systemDomainReference, AdminDomainRef.class, true);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		name = pstore.getString(NAME);
		// The current field value is passed in along with the key and class, and the reference
		// that is read replaces it.
		systemDomainReference = (AdminDomainRef) pstore.readObject(SYSTEM_DOMAIN_REFERENCE, systemDomainReference, AdminDomainRef.class, true);
	}
}
