package wt.fc;

import java.sql.SQLException;

import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;

/** An object that is written to and read from datastore columns. */
public interface ObjectMappable {
	void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException;

	void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException;
}
