/*
 * Gives a checkpoint master its own persistence identity and series without extending WTObject, so
 * it keeps its own PersistInfo and supplies its class name, equality and hashing itself. Both the
 * object stream and the datastore row carry just the series and the persist info.
 */
package wt.epm.workspaces;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;

import wt.fc.PersistInfo;
import wt.fc.PersistenceHelper;
import wt.introspection.ClassInfo;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.vc.Mastered;

/** Generated base of EPMCheckpointMaster: its persist info and series. */
public abstract class _EPMCheckpointMaster implements Mastered, Externalizable {
	static final long serialVersionUID = 1;
	static final String CLASSNAME = EPMCheckpointMaster.class.getName();
	public static final String SERIES = "series";
	/**
	 * Starts as a fresh PersistInfo, so getPersistInfo returns non-null until setPersistInfo
	 * stores null.
	 */
	PersistInfo thePersistInfo = new PersistInfo();
	String series;

	public PersistInfo getPersistInfo() {
		return thePersistInfo;
	}

	public void setPersistInfo(PersistInfo persistInfo) {
		thePersistInfo = persistInfo;
	}

	/**
	 * Returns EPMCheckpointMaster's class name, which toString and getClassInfo both build on.
	 */
	public String getConceptualClassname() {
		return CLASSNAME;
	}

	public ClassInfo getClassInfo() throws WTIntrospectionException {
		return WTIntrospector.getClassInfo(getConceptualClassname());
	}

	public String toString() {
		return getConceptualClassname();
	}

	/**
	 * Equality and hashing both go to PersistenceHelper, which keeps the two consistent with each
	 * other.
	 */
	public boolean equals(Object other) {
		return PersistenceHelper.equals(this, other);
	}

	public int hashCode() {
		return PersistenceHelper.hashCode(this);
	}

	public static final long EXTERNALIZATION_VERSION_UID = -5795310297908580707L;

	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		// No superclass state is written here: only the version number, the series and the persist
		// info, in that order.
		output.writeObject(series);
		output.writeObject(thePersistInfo);
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		long ver = input.readLong();
		// A stream written under another version number is refused before any field is read.
		if (ver != EXTERNALIZATION_VERSION_UID)
			throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver
					+ " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
		((EPMCheckpointMaster) this).readVersion_5795310297908580707L(input, ver, false);
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		pstore.setString(SERIES, series);
		// The persist info goes under the key thePersistInfo, which readExternal reads back.
		pstore.writeObject("thePersistInfo", thePersistInfo, PersistInfo.class, true);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		series = pstore.getString(SERIES);
		thePersistInfo = (PersistInfo) pstore.readObject("thePersistInfo", thePersistInfo, PersistInfo.class, true);
	}
}
