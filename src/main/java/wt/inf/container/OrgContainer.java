/*
 * A container tied to one organization through a principal reference, which it persists after the
 * fields that WTContainer stores.
 */
package wt.inf.container;

import java.sql.SQLException;

import wt.org.WTOrganization;
import wt.org.WTPrincipalReference;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;

/** The container of one organization. */
public class OrgContainer extends WTContainer {
	static final long serialVersionUID = 1;
	/**
	 * Key under which writeExternal and readExternal store the reference; both must use the same
	 * key or stored containers cannot be read back.
	 */
	public static final String ORGANIZATION_REFERENCE = "organizationReference";
	WTPrincipalReference organizationReference;

	public WTOrganization getOrganization() {
		// Resolves the organization from the reference; the result is null when no reference has
		// been set, as in a newly constructed container.
		return organizationReference == null ? null : (WTOrganization) organizationReference.getObject();
	}

	public void setOrganizationReference(WTPrincipalReference organizationReference) {
		this.organizationReference = organizationReference;
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		// Superclass fields are written first, and readExternal reads them in the same order
		// before this field.
		super.writeExternal(pstore);
		pstore.writeObject(ORGANIZATION_REFERENCE, organizationReference, WTPrincipalReference.class, true);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		organizationReference = (WTPrincipalReference) pstore.readObject(ORGANIZATION_REFERENCE, organizationReference, WTPrincipalReference.class, true);
	}
}
