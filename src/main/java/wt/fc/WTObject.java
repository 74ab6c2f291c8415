/*
 * Gives persistable model objects a persist info, an identity and two forms of externalization.
 * toString, equals and hashCode all defer to PersistenceHelper, so two objects compare by what
 * that helper decides and not by their fields. The stream form writes a version number and then
 * the persist info. readExternal reads the number and hands it to readVersion, which refuses any
 * other number before reading the persist info back. The datastore form reads and writes only the
 * thePersistInfo column.
 */
package wt.fc;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;

import wt.identity.DisplayIdentity;
import wt.identity.IdentityFactory;
import wt.introspection.ClassInfo;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;
import wt.util.WTStringUtilities;

/**
 * The root of the persistable model classes. It holds the persist info; the stream form writes a
 * version and the persist info, the datastore form the persist info column.
 */
public abstract class WTObject implements Persistable {
	static final long serialVersionUID = 1;
	/**
	 * Written first in the stream form and checked by readVersion: a stream whose first long is
	 * any other value throws InvalidClassException before the persist info is read.
	 */
	public static final long EXTERNALIZATION_VERSION_UID = 7425366925416187913L;
	protected PersistInfo thePersistInfo = new PersistInfo();

	protected void initialize() throws WTException {
	}

	public PersistInfo getPersistInfo() {
		return thePersistInfo;
	}

	public void setPersistInfo(PersistInfo persistInfo) {
		thePersistInfo = persistInfo;
	}

	public String getConceptualClassname() {
		return getClass().getName();
	}

	public ClassInfo getClassInfo() throws WTIntrospectionException {
		return WTIntrospector.getClassInfo(getConceptualClassname());
	}

	public String getType() {
		try {
			return getClassInfo().getDisplayName();
		} catch (WTIntrospectionException e) {
			// When introspection gives no display name, the type falls back to
			// WTStringUtilities.tail of the conceptual class name, taken at '.'.
			return WTStringUtilities.tail(getConceptualClassname(), '.');
		}
	}

	public void checkAttributes() throws InvalidAttributeException {
	}

	public String getIdentity() {
		return toString();
	}

	public DisplayIdentity getDisplayIdentity() {
		return IdentityFactory.getDisplayIdentity(this);
	}

	/** The identifier of a stored object, else the class name. */
	public String toString() {
		ObjectIdentifier id = PersistenceHelper.getObjectIdentifier(this);
		return id == null ? getConceptualClassname() : id.getStringValue();
	}

	public boolean equals(Object other) {
		return PersistenceHelper.equals(this, other);
	}

	public int hashCode() {
		return PersistenceHelper.hashCode(this);
	}

	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		output.writeObject(thePersistInfo);
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		// The version is read here and passed as a value, so readVersion can check it before it
		// reads anything else; both flags are passed as false.
		readVersion(this, input, input.readLong(), false, false);
	}

	/**
	 * Returns true once the persist info is read; this implementation uses neither thisObject,
	 * rootDone nor superDone.
	 */
	protected boolean readVersion(WTObject thisObject, ObjectInput input, long version, boolean rootDone, boolean superDone)
			throws IOException, ClassNotFoundException {
		if (version != EXTERNALIZATION_VERSION_UID)
			throw new InvalidClassException(WTObject.class.getName(), "Local class not compatible: stream classdesc externalizationVersionUID="
					+ version + " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
		thePersistInfo = (PersistInfo) input.readObject();
		return true;
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		// The column name and class given here must match those in readExternal below, or the
		// persist info will not round-trip.
		pstore.writeObject("thePersistInfo", thePersistInfo, PersistInfo.class, true);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		thePersistInfo = (PersistInfo) pstore.readObject("thePersistInfo", thePersistInfo, PersistInfo.class, true);
	}
}
