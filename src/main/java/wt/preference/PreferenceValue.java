/*
 * A stored preference setting made of a key, an optional client, the container it is set in, and a
 * serializable value. writeExternal and readExternal store and restore these fields in the same
 * order, after the superclass's own columns. The container reference is written inline into
 * columns of its own, while the value is serialized whole into one column.
 */
package wt.preference;

import java.io.Serializable;
import java.sql.SQLException;

import wt.fc.WTObject;
import wt.inf.container.WTContainerRef;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;

/** The value a preference is set to in a container, for one client or (client null) for all. */
public class PreferenceValue extends WTObject {
	static final long serialVersionUID = 1;
	public static final String KEY = "key";
	public static final String CLIENT = "client";
	public static final String CONTAINER_REFERENCE = "containerReference";
	public static final String VALUE = "value";
	String key;
	String client;
	WTContainerRef containerReference;
	Serializable value;

	public static PreferenceValue newPreferenceValue(String key, String client, WTContainerRef containerReference, Serializable value)
			throws WTException {
		PreferenceValue preference = new PreferenceValue();
		// The fields are set after initialize runs, so the given values are the ones the object
		// keeps.
		preference.initialize();
		preference.key = key;
		preference.client = client;
		preference.containerReference = containerReference;
		preference.value = value;
		return preference;
	}

	public String getKey() {
		return key;
	}

	public String getClient() {
		return client;
	}

	public WTContainerRef getContainerReference() {
		return containerReference;
	}

	public Object getValue() {
		return value;
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.setString(KEY, key);
		pstore.setString(CLIENT, client);
		pstore.writeObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
		pstore.setObject(VALUE, value);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		key = pstore.getString(KEY);
		client = pstore.getString(CLIENT);
		// The current reference is passed as the fallback that is used when nothing is stored
		// under the name. true reads it from its own columns, matching the inline write.
		containerReference = (WTContainerRef) pstore.readObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
		// The value is read back from the single column that setObject serialized it into.
		value = (Serializable) pstore.getObject(VALUE);
	}
}
