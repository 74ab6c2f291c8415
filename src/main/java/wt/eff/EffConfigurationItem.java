/*
 * Keeps a configuration item's name, which serves as its identity, and stores it under the NAME
 * key. The name is set at creation and afterwards only by setIdentificationObject. That method
 * copies the name from an identification object, which getIdentificationObject builds for this
 * item.
 */
package wt.eff;

import java.sql.SQLException;

import wt.fc.IdentificationObject;
import wt.fc.Identified;
import wt.fc.WTObject;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;

/** An item whose effectivities are stated, known by its unique name; the name changes through its identity. */
public class EffConfigurationItem extends WTObject implements Identified {
	static final long serialVersionUID = 1;
	public static final String NAME = "name";
	String name;

	public static EffConfigurationItem newEffConfigurationItem(String name) throws WTException {
		EffConfigurationItem item = new EffConfigurationItem();
		item.initialize();
		// Assigned straight to the field, with no validation on this path.
		item.name = name;
		return item;
	}

	public String getName() {
		return name;
	}

	public String getIdentity() {
		return name;
	}

	public IdentificationObject getIdentificationObject() throws WTException {
		return EffConfigurationItemIdentificationObject.newEffConfigurationItemIdentificationObject(this);
	}

	public void setIdentificationObject(EffConfigurationItemIdentificationObject identity) {
		// Takes whatever name the identification object holds; it is not checked here.
		name = identity.getName();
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
