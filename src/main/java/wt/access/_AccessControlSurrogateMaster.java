/*
 * Gives a persistable master its persist info and the identity, equality and storage behavior
 * built on it. Equality, hashing and the string form all go through the persistence helper and the
 * object identifier. The state is written to a Java stream behind a version marker, and to the
 * datastore without one.
 */
package wt.access;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;

import wt.fc.InvalidAttributeException;
import wt.fc.ObjectIdentifier;
import wt.fc.PersistInfo;
import wt.fc.PersistenceHelper;
import wt.introspection.ClassInfo;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTStringUtilities;
import wt.vc.Mastered;

/** Generated base of AccessControlSurrogateMaster, a persistable root with its persist info only. */
public abstract class _AccessControlSurrogateMaster implements Mastered, Externalizable {
	static final long serialVersionUID = 1;
	static final String CLASSNAME = AccessControlSurrogateMaster.class.getName();
	/**
	 * Starts as a fresh persist info, so a new object has one before it is stored.
	 */
	PersistInfo thePersistInfo = new PersistInfo();

	public PersistInfo getPersistInfo() {
		return thePersistInfo;
	}

	public void setPersistInfo(PersistInfo persistInfo) {
		thePersistInfo = persistInfo;
	}

	public String getConceptualClassname() {
		return CLASSNAME;
	}

	public ClassInfo getClassInfo() throws WTIntrospectionException {
		return WTIntrospector.getClassInfo(getConceptualClassname());
	}

	/**
	 * Falls back to the tail of the conceptual class name after '.' when introspection cannot
	 * supply a display name.
	 */
	public String getType() {
		try {
			return getClassInfo().getDisplayName();
		} catch (WTIntrospectionException e) {
			return WTStringUtilities.tail(getConceptualClassname(), '.');
		}
	}

	public void checkAttributes() throws InvalidAttributeException {
	}

	public String getIdentity() {
		return toString();
	}

	/**
	 * Shows the object identifier's string once one exists, and the class name before that;
	 * getIdentity returns the same text.
	 */
	public String toString() {
		ObjectIdentifier id = PersistenceHelper.getObjectIdentifier(this);
		return id == null ? getConceptualClassname() : id.getStringValue();
	}

	/**
	 * Both equality and hashing delegate to the persistence helper, so equal objects keep equal
	 * hash codes.
	 */
	public boolean equals(Object other) {
		return PersistenceHelper.equals(this, other);
	}

	public int hashCode() {
		return PersistenceHelper.hashCode(this);
	}

	public static final long EXTERNALIZATION_VERSION_UID = 3468152790464427810L;

	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		output.writeObject(thePersistInfo);
	}

	/**
	 * Rejects a stream whose marker differs before reading the persist info, mirroring
	 * writeExternal's order.
	 */
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		long ver = input.readLong();
		if (ver != EXTERNALIZATION_VERSION_UID)
			throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver
					+ " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
		thePersistInfo = (PersistInfo) input.readObject();
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		pstore.writeObject("thePersistInfo", thePersistInfo, PersistInfo.class, true);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		thePersistInfo = (PersistInfo) pstore.readObject("thePersistInfo", thePersistInfo, PersistInfo.class, true);
	}
}
