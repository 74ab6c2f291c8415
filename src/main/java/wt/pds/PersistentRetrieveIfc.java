package wt.pds;

import java.sql.SQLException;
import java.sql.Timestamp;

import wt.pom.DatastoreException;

/** The columns of one row being read, each under its name. */
public interface PersistentRetrieveIfc {
	String getString(String name) throws SQLException, DatastoreException;

	boolean getBoolean(String name) throws SQLException, DatastoreException;

	int getInt(String name) throws SQLException, DatastoreException;

	long getLong(String name) throws SQLException, DatastoreException;

	double getDouble(String name) throws SQLException, DatastoreException;

	Timestamp getTimestamp(String name) throws SQLException, DatastoreException;

	Object getObject(String name) throws SQLException, DatastoreException;

	Object getInlineObject(String attribute, String column) throws SQLException, DatastoreException;

	/** The value stored under the name; current is the field's value, used when nothing is. */
	Object readObject(String name, Object current, Class declaredClass, boolean inline) throws SQLException, DatastoreException;
}
