/*
 * The role and description every content item keeps, written to and read from the datastore under
 * the ROLE and DESCRIPTION keys after the inherited fields.
 */
package wt.content;

import java.sql.SQLException;

import wt.fc.WTObject;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;

/** One item of a holder's content, primary or secondary. */
public abstract class ContentItem extends WTObject {
	static final long serialVersionUID = 1;
	public static final String ROLE = "role";
	public static final String DESCRIPTION = "description";
	ContentRoleType role;
	String description;

	public ContentRoleType getRole() {
		return role;
	}

	public void setRole(ContentRoleType role) {
		this.role = role;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		// The role is stored as its string value, and a null role is stored as null.
		pstore.setString(ROLE, role == null ? null : role.toString());
		pstore.setString(DESCRIPTION, description);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		String value = pstore.getString(ROLE);
		// The stored string becomes a role again through toContentRoleType. Null stays null, so an
		// item saved without a role reads back without one.
		role = value == null ? null : ContentRoleType.toContentRoleType(value);
		description = pstore.getString(DESCRIPTION);
	}
}
