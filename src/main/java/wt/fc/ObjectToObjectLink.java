/*
 * Keeps a link's two ends as ObjectReferences and moves them through two forms: a versioned object
 * stream and the datastore columns named roleAObjectRef and roleBObjectRef. The setters wrap each
 * object in a fresh reference, and the getters load the object through that reference when only an
 * identifier was read. In both forms the superclass state comes first, then reference A, then
 * reference B, and each read must follow the order of its write.
 */
package wt.fc;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;

import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;

/** A link whose two roles each hold a reference to a persistable. */
public abstract class ObjectToObjectLink extends WTObject implements BinaryLink {
	static final long serialVersionUID = 1;
	/**
	 * Written first in the stream; readVersion refuses a stream that starts with any other value.
	 */
	public static final long EXTERNALIZATION_VERSION_UID = -1409620327406297738L;
	public static final String ROLE_AOBJECT_REF = "roleAObjectRef";
	public static final String ROLE_BOBJECT_REF = "roleBObjectRef";
	ObjectReference roleAObjectRef;
	ObjectReference roleBObjectRef;

	/**
	 * Runs the inherited initialize before the roles are set; a null role leaves its reference
	 * null, so its getter returns null.
	 */
	protected void initialize(Persistable roleA, Persistable roleB) throws WTException {
		initialize();
		setRoleAObject(roleA);
		setRoleBObject(roleB);
	}

	public Persistable getRoleAObject() {
		return roleAObjectRef == null ? null : roleAObjectRef.getObject();
	}

	public Persistable getRoleBObject() {
		return roleBObjectRef == null ? null : roleBObjectRef.getObject();
	}

	public void setRoleAObject(Persistable object) {
		roleAObjectRef = reference(object);
	}

	public void setRoleBObject(Persistable object) {
		roleBObjectRef = reference(object);
	}

	public ObjectReference getRoleAObjectRef() {
		return roleAObjectRef;
	}

	public ObjectReference getRoleBObjectRef() {
		return roleBObjectRef;
	}

	/**
	 * Built through setObject, so the key is not fixed now but read from the object once it is
	 * stored.
	 */
	private static ObjectReference reference(Persistable object) {
		if (object == null)
			return null;
		ObjectReference reference = new ObjectReference();
		reference.setObject(object);
		return reference;
	}

	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
		output.writeObject(roleAObjectRef);
		output.writeObject(roleBObjectRef);
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		readVersion(this, input, input.readLong(), false, false);
	}

	protected boolean readVersion(ObjectToObjectLink thisObject, ObjectInput input, long version, boolean rootDone, boolean superDone)
			throws IOException, ClassNotFoundException {
		if (version != EXTERNALIZATION_VERSION_UID)
			throw new InvalidClassException(ObjectToObjectLink.class.getName(), "Local class not compatible: stream classdesc externalizationVersionUID="
					+ version + " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
		// With superDone set, the superclass state counts as already read and only the two
		// references are read here.
		if (!superDone)
			super.readExternal(input);
		// Read in the order writeExternal wrote them: A, then B.
		roleAObjectRef = (ObjectReference) input.readObject();
		roleBObjectRef = (ObjectReference) input.readObject();
		return true;
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.writeObject(ROLE_AOBJECT_REF, roleAObjectRef, ObjectReference.class, true);
		pstore.writeObject(ROLE_BOBJECT_REF, roleBObjectRef, ObjectReference.class, true);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		roleAObjectRef = (ObjectReference) pstore.readObject(ROLE_AOBJECT_REF, roleAObjectRef, ObjectReference.class, true);
		roleBObjectRef = (ObjectReference) pstore.readObject(ROLE_BOBJECT_REF, roleBObjectRef, ObjectReference.class, true);
	}
}
