/*
 * Records that a foldered object moved: references to the object and its old folder, plus the old
 * folder path, old container name, user id and time of the event. Each setter validates before
 * assigning; the two references and the old folder path are required, and string fields are
 * checked against a stored length limit fetched lazily from introspection metadata. The fields
 * travel two ways: as an externalized stream, prefixed with a version number and read back in a
 * fixed order, and as named datastore columns through PersistentStoreIfc.
 */
package wt.folder.history;

import java.beans.PropertyChangeEvent;
import java.io.Externalizable;
import java.io.InvalidClassException;
import java.sql.SQLException;
import java.sql.Timestamp;

import wt.fc.EvolvableHelper;
import wt.fc.ObjectReference;
import wt.fc.PersistenceHelper;
import wt.fc.WTObject;
import wt.folder.Folder;
import wt.folder.Foldered;
import wt.introspection.PropertyDisplayName;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.pds.PDSObjectInput;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTPropertyVetoException;
import wt.vc.VcComparable;

public abstract class _LocationChangeRecord extends WTObject implements VcComparable, Externalizable {

	static final long serialVersionUID = 1;
	static final String RESOURCE = "wt.folder.history.historyResource";
	static final String CLASSNAME = LocationChangeRecord.class.getName();
	public static final String OLD_FOLDER_PATH = "oldFolderPath";
	public String getOldFolderPath() { return oldFolderPath; }
	/**
	 * Validation runs first, so on a WTPropertyVetoException the field keeps its old value.
	 */
	public void setOldFolderPath(String oldFolderPath) throws WTPropertyVetoException {
		oldFolderPathValidate(oldFolderPath);
		this.oldFolderPath = oldFolderPath;
	}
	void oldFolderPathValidate(String oldFolderPath) throws WTPropertyVetoException {
		// Null, empty and whitespace-only paths are refused with fcResource key "22"; the old
		// folder path is the only string field here that is required.
		if (oldFolderPath == null || oldFolderPath.trim().length() == 0)
			throw new WTPropertyVetoException("wt.fc.fcResource", "22",
				new Object[] { new PropertyDisplayName(CLASSNAME, OLD_FOLDER_PATH) },
				new PropertyChangeEvent(this, OLD_FOLDER_PATH, this.oldFolderPath, oldFolderPath));
		// The limit lives in a static field shared by all instances; -1 means not loaded, so the
		// first validation asks WTIntrospector for the property's "UpperLimit" and later calls
		// reuse it. If that lookup throws WTIntrospectionException the limit becomes 2000.
		if (OLD_FOLDER_PATH_UPPER_LIMIT < 1) {
			try {
				OLD_FOLDER_PATH_UPPER_LIMIT = (Integer) WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor(OLD_FOLDER_PATH).getValue("UpperLimit");
			} catch (WTIntrospectionException e) {
				OLD_FOLDER_PATH_UPPER_LIMIT = 2000;
			}
		}
		// Too long a value is refused with introspectionResource key "20"; the message states the
		// smaller of the limit and DB_MAX_SQL_STRING_SIZE divided by DB_MAX_BYTES_PER_CHAR, so
		// were that quotient 1000, a limit of 2000 would be reported as 1000.
		if (!PersistenceHelper.checkStoredLength(oldFolderPath, OLD_FOLDER_PATH_UPPER_LIMIT, true))
			throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20",
				new Object[] { new PropertyDisplayName(CLASSNAME, OLD_FOLDER_PATH), String.valueOf(Math.min(OLD_FOLDER_PATH_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE/PersistenceHelper.DB_MAX_BYTES_PER_CHAR)) },
				new PropertyChangeEvent(this, OLD_FOLDER_PATH, this.oldFolderPath, oldFolderPath));
	}
	/**
	 * Starts at -1 so that the first call to oldFolderPathValidate loads it.
	 */
	static int OLD_FOLDER_PATH_UPPER_LIMIT = -1;
	String oldFolderPath;
	public static final String OLD_CONTAINER_NAME = "oldContainerName";
	public String getOldContainerName() { return oldContainerName; }
	public void setOldContainerName(String oldContainerName) throws WTPropertyVetoException {
		oldContainerNameValidate(oldContainerName);
		this.oldContainerName = oldContainerName;
	}
	void oldContainerNameValidate(String oldContainerName) throws WTPropertyVetoException {
		if (OLD_CONTAINER_NAME_UPPER_LIMIT < 1) {
			try {
				OLD_CONTAINER_NAME_UPPER_LIMIT = (Integer) WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor(OLD_CONTAINER_NAME).getValue("UpperLimit");
			} catch (WTIntrospectionException e) {
				OLD_CONTAINER_NAME_UPPER_LIMIT = 2000;
			}
		}
		// A null container name passes; only a non-null one is measured.
		if (oldContainerName != null && !PersistenceHelper.checkStoredLength(oldContainerName, OLD_CONTAINER_NAME_UPPER_LIMIT, true))
			throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20",
				new Object[] { new PropertyDisplayName(CLASSNAME, OLD_CONTAINER_NAME), String.valueOf(Math.min(OLD_CONTAINER_NAME_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE/PersistenceHelper.DB_MAX_BYTES_PER_CHAR)) },
				new PropertyChangeEvent(this, OLD_CONTAINER_NAME, this.oldContainerName, oldContainerName));
	}
	static int OLD_CONTAINER_NAME_UPPER_LIMIT = -1;
	String oldContainerName;
	public static final String USER_ID = "userId";
	public String getUserId() { return userId; }
	public void setUserId(String userId) throws WTPropertyVetoException {
		userIdValidate(userId);
		this.userId = userId;
	}
	void userIdValidate(String userId) throws WTPropertyVetoException {
		if (USER_ID_UPPER_LIMIT < 1) {
			try {
				USER_ID_UPPER_LIMIT = (Integer) WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor(USER_ID).getValue("UpperLimit");
			} catch (WTIntrospectionException e) {
				// The fallback for the user id is 200, a tenth of the other two fields' fallback.
				USER_ID_UPPER_LIMIT = 200;
			}
		}
		if (userId != null && !PersistenceHelper.checkStoredLength(userId, USER_ID_UPPER_LIMIT, true))
			throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20",
				new Object[] { new PropertyDisplayName(CLASSNAME, USER_ID), String.valueOf(Math.min(USER_ID_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE/PersistenceHelper.DB_MAX_BYTES_PER_CHAR)) },
				new PropertyChangeEvent(this, USER_ID, this.userId, userId));
	}
	static int USER_ID_UPPER_LIMIT = -1;
	String userId;
	public static final String TIME_OF_EVENT = "timeOfEvent";
	public Timestamp getTimeOfEvent() { return timeOfEvent; }
	public void setTimeOfEvent(Timestamp timeOfEvent) throws WTPropertyVetoException {
		// No validation: any timestamp, null included, is accepted.
		this.timeOfEvent = timeOfEvent;
	}
	Timestamp timeOfEvent;
	public static final String OBJECT = "object";
	public static final String OBJECT_REFERENCE = "objectReference";
	/**
	 * Resolves the object through its reference and returns null when no reference is set; the
	 * cast assumes the referenced object is Foldered.
	 */
	public Foldered getObject() { return objectReference == null ? null : (Foldered) objectReference.getObject(); }
	public void setObject(Foldered object) throws WTPropertyVetoException {
		// A null object becomes a null reference so the required check refuses it; otherwise a
		// reference is built once for the check and again for the field.
		objectReferenceValidate(object == null ? null : reference(object));
		this.objectReference = reference(object);
	}
	public ObjectReference getObjectReference() { return objectReference; }
	public void setObjectReference(ObjectReference objectReference) throws WTPropertyVetoException {
		objectReferenceValidate(objectReference);
		this.objectReference = objectReference;
	}
	/**
	 * Unlike the string fields there is no length check; the only rule is that a reference is
	 * present.
	 */
	void objectReferenceValidate(ObjectReference objectReference) throws WTPropertyVetoException {
		if (objectReference == null)
			throw new WTPropertyVetoException("wt.fc.fcResource", "22",
				new Object[] { new PropertyDisplayName(CLASSNAME, OBJECT_REFERENCE) },
				new PropertyChangeEvent(this, OBJECT_REFERENCE, this.objectReference, objectReference));
	}
	ObjectReference objectReference;
	public static final String OLD_FOLDER = "oldFolder";
	public static final String OLD_FOLDER_REFERENCE = "oldFolderReference";
	/**
	 * Same pattern as getObject, with the referenced object cast to Folder.
	 */
	public Folder getOldFolder() { return oldFolderReference == null ? null : (Folder) oldFolderReference.getObject(); }
	public void setOldFolder(Folder oldFolder) throws WTPropertyVetoException {
		oldFolderReferenceValidate(oldFolder == null ? null : reference(oldFolder));
		this.oldFolderReference = reference(oldFolder);
	}
	public ObjectReference getOldFolderReference() { return oldFolderReference; }
	public void setOldFolderReference(ObjectReference oldFolderReference) throws WTPropertyVetoException {
		oldFolderReferenceValidate(oldFolderReference);
		this.oldFolderReference = oldFolderReference;
	}
	void oldFolderReferenceValidate(ObjectReference oldFolderReference) throws WTPropertyVetoException {
		if (oldFolderReference == null)
			throw new WTPropertyVetoException("wt.fc.fcResource", "22",
				new Object[] { new PropertyDisplayName(CLASSNAME, OLD_FOLDER_REFERENCE) },
				new PropertyChangeEvent(this, OLD_FOLDER_REFERENCE, this.oldFolderReference, oldFolderReference));
	}
	ObjectReference oldFolderReference;

	/**
	 * Wraps a persistable in a new ObjectReference; null in gives null out, which the callers'
	 * validators then refuse.
	 */
	private static ObjectReference reference(wt.fc.Persistable object) {
		if (object == null)
			return null;
		ObjectReference reference = new ObjectReference();
		reference.setObject(object);
		return reference;
	}

	public static final long EXTERNALIZATION_VERSION_UID = 6017390624751783029L;

	/**
	 * Writes the version number, then the superclass, then six fields in this order;
	 * readVersion6017390624751783029L reads them in the same order, so adding, removing or
	 * reordering a field here needs the matching change there.
	 */
	public void writeExternal(java.io.ObjectOutput output) throws java.io.IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
		output.writeObject(objectReference);
		output.writeObject(oldContainerName);
		output.writeObject(oldFolderPath);
		output.writeObject(oldFolderReference);
		output.writeObject(timeOfEvent);
		output.writeObject(userId);
	}

	public void readExternal(java.io.ObjectInput input) throws java.io.IOException, java.lang.ClassNotFoundException {
		long ver = input.readLong();
		readVersion((LocationChangeRecord) this, input, ver, false, false);
	}

	/**
	 * The datastore form is keyed by column name rather than position, and writes no version
	 * number.
	 */
	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.writeObject(OBJECT_REFERENCE, objectReference, ObjectReference.class, true);
		pstore.setString(OLD_CONTAINER_NAME, oldContainerName);
		pstore.setString(OLD_FOLDER_PATH, oldFolderPath);
		pstore.writeObject(OLD_FOLDER_REFERENCE, oldFolderReference, ObjectReference.class, true);
		pstore.setTimestamp(TIME_OF_EVENT, timeOfEvent);
		pstore.setString(USER_ID, userId);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		objectReference = (ObjectReference) pstore.readObject(OBJECT_REFERENCE, objectReference, ObjectReference.class, true);
		oldContainerName = pstore.getString(OLD_CONTAINER_NAME);
		oldFolderPath = pstore.getString(OLD_FOLDER_PATH);
		oldFolderReference = (ObjectReference) pstore.readObject(OLD_FOLDER_REFERENCE, oldFolderReference, ObjectReference.class, true);
		timeOfEvent = pstore.getTimestamp(TIME_OF_EVENT);
		userId = pstore.getString(USER_ID);
	}

	/**
	 * superDone true means the caller already read the superclass data, so only the six fields are
	 * read; the casts throw ClassCastException if the stream holds other types.
	 */
	boolean readVersion6017390624751783029L(java.io.ObjectInput input, long ver, boolean superDone) throws java.io.IOException, java.lang.ClassNotFoundException {
		if (!superDone) super.readExternal(input);
		objectReference = (ObjectReference) input.readObject();
		oldContainerName = (String) input.readObject();
		oldFolderPath = (String) input.readObject();
		oldFolderReference = (ObjectReference) input.readObject();
		timeOfEvent = (Timestamp) input.readObject();
		userId = (String) input.readObject();
		return true;
	}

	protected boolean readVersion(LocationChangeRecord object, java.io.ObjectInput input, long ver, boolean rootDone, boolean superDone) throws java.io.IOException, java.lang.ClassNotFoundException {
		if (ver == EXTERNALIZATION_VERSION_UID)
			return readVersion6017390624751783029L(input, ver, superDone);
		// Any other number goes to readOldVersion, which in this class throws
		// InvalidClassException naming both numbers, so the rewrite request below follows only a
		// readOldVersion that returns.
		boolean readStatus = readOldVersion(input, ver, rootDone, superDone);
		if (input instanceof PDSObjectInput) EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
		return readStatus;
	}

	boolean readOldVersion(java.io.ObjectInput input, long ver, boolean rootDone, boolean superDone) throws java.io.IOException, java.lang.ClassNotFoundException {
		throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver + " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
	}
}
