/*
 * A principal with a full name and an e-mail address besides its name. newWTUser initializes the
 * user and sets its name, while the other two stay null until set. The persistence methods store
 * them after the principal's fields, under the fullName and eMail keys.
 */
package wt.org;

import java.sql.SQLException;

import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;

public class WTUser extends WTPrincipal {
	static final long serialVersionUID = 1;
	public static final String FULL_NAME = "fullName";
	public static final String EMAIL = "eMail";
	String fullName;
	String eMail;

	public static WTUser newWTUser(String name) throws WTException {
		WTUser user = new WTUser();
		user.initialize();
		user.setName(name);
		return user;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		// Accepts any value, including null, and the e-mail setter does the same.
		this.fullName = fullName;
	}

	public String getEMail() {
		return eMail;
	}

	public void setEMail(String eMail) {
		this.eMail = eMail;
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.setString(FULL_NAME, fullName);
		// Writing and reading share these key constants, so a stored user reloads only while both
		// sides use the same keys.
		pstore.setString(EMAIL, eMail);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		fullName = pstore.getString(FULL_NAME);
		eMail = pstore.getString(EMAIL);
	}
}
