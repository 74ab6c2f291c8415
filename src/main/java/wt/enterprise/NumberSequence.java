/*
 * Hands out the next value of a named counter stored in the datastore, all inside one transaction.
 * It finds the stored sequence by name, or makes a new one at zero, then increments it, saves it
 * and commits. A first call for a name returns "1", and the next returns "2".
 */
package wt.enterprise;

import java.sql.SQLException;

import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.fc.WTObject;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.pom.Transaction;
import wt.util.WTException;

/**
 * A named sequence kept in the datastore, the generator of the number keyword
 * {GEN:wt.enterprise.NumberSequence:name:width:fill}: each call gives the next value, from 1.
 */
public class NumberSequence extends WTObject {
	static final long serialVersionUID = 1;
	public static final String NAME = "name";
	public static final String VALUE = "value";
	String name;
	long value;

	public static synchronized String generateValue(Object name) throws WTException {
		Transaction transaction = new Transaction();
		transaction.start();
		try {
			NumberSequence sequence = null;
			// Scans every stored sequence and stops at the first whose name equals the string form
			// of the argument.
			for (QueryResult found = PersistenceHelper.manager.find(NumberSequence.class); sequence == null && found.hasMoreElements();) {
				NumberSequence stored = (NumberSequence) found.nextElement();
				if (stored.name.equals(String.valueOf(name)))
					sequence = stored;
			}
			if (sequence == null) {
				sequence = new NumberSequence();
				sequence.name = String.valueOf(name);
			}
			sequence.value++;
			PersistenceHelper.manager.save(sequence);
			transaction.commit();
			// Cleared after commit, so the finally block rolls back only when an earlier step
			// threw.
			transaction = null;
			return String.valueOf(sequence.value);
		} finally {
			if (transaction != null)
				transaction.rollback();
		}
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.setString(NAME, name);
		pstore.setLong(VALUE, value);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		name = pstore.getString(NAME);
		value = pstore.getLong(VALUE);
	}
}
