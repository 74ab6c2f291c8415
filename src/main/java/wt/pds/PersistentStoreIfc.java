package wt.pds;

import java.sql.SQLException;
import java.sql.Timestamp;

import wt.pom.DatastoreException;

/** The columns of one row being written, each under its name. */
public interface PersistentStoreIfc {
	void setString(String name, String value) throws SQLException, DatastoreException;

	void setBoolean(String name, boolean value) throws SQLException, DatastoreException;

	void setInt(String name, int value) throws SQLException, DatastoreException;

	void setLong(String name, long value) throws SQLException, DatastoreException;

	void setDouble(String name, double value) throws SQLException, DatastoreException;

	void setTimestamp(String name, Timestamp value) throws SQLException, DatastoreException;

	/** A serializable value kept whole in one column. */
	void setObject(String name, Object value) throws SQLException, DatastoreException;

	/** A serializable value of an attribute kept whole in the named column. */
	void setInlineObject(String attribute, String column, Object value) throws SQLException, DatastoreException;

	/** A value of the declared class; inline puts it into columns of its own, else into one. */
	void writeObject(String name, Object value, Class declaredClass, boolean inline) throws SQLException, DatastoreException;
}
