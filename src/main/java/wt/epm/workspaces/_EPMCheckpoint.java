/*
 * Carries a checkpoint's iteration state, dirty flag, lock and master reference, and moves them to
 * and from a Java object stream and a datastore row. initialize gives each new checkpoint a fresh
 * IterationInfo, and the master reference cannot be set to null. The stream read checks a version
 * number before passing the rest to the EPMCheckpoint subclass, so the object must be of that
 * class.
 */
package wt.epm.workspaces;

import java.beans.PropertyChangeEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;

import wt.epm.interfaces.Trackable;
import wt.fc.ObjectReference;
import wt.fc.WTObject;
import wt.introspection.PropertyDisplayName;
import wt.locks.Lock;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.vc.ControlBranch;
import wt.vc.Iterated;
import wt.vc.IterationInfo;
import wt.vc.Mastered;
import wt.vc.baseline.NonStrictBaseline;

/** Generated base of EPMCheckpoint: its master, iteration, dirty flag and lock. */
public abstract class _EPMCheckpoint extends WTObject implements Iterated, NonStrictBaseline, Trackable, Externalizable {
	static final long serialVersionUID = 1;
	static final String CLASSNAME = EPMCheckpoint.class.getName();
	public static final String DIRTY = "dirty";
	public static final String ITERATION_INFO = "iterationInfo";
	public static final String LOCK = "lock";
	public static final String MASTER_REFERENCE = "masterReference";
	boolean dirty;
	IterationInfo iterationInfo;
	Lock lock;
	ObjectReference masterReference;
	ControlBranch controlBranch;

	protected void initialize() throws WTException {
		super.initialize();
		// Runs after the superclass setup, so a new checkpoint starts with its own iteration info
		// rather than null.
		iterationInfo = IterationInfo.newIterationInfo();
	}

	public Mastered getMaster() {
		// Resolves the master through the reference on each call; null while no reference is set.
		return masterReference == null ? null : (Mastered) masterReference.getObject();
	}

	public ObjectReference getMasterReference() {
		return masterReference;
	}

	public void setMasterReference(ObjectReference masterReference) throws WTPropertyVetoException {
		// A null master is vetoed before the assignment, so the current reference stays in place.
		if (masterReference == null)
			throw new WTPropertyVetoException("wt.fc.fcResource", "22", new Object[] { new PropertyDisplayName(CLASSNAME, "master") },
					new PropertyChangeEvent(this, MASTER_REFERENCE, this.masterReference, masterReference));
		this.masterReference = masterReference;
	}

	public IterationInfo getIterationInfo() {
		return iterationInfo;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) throws WTPropertyVetoException {
		this.dirty = dirty;
	}

	public static final long EXTERNALIZATION_VERSION_UID = -700019166981490459L;

	/**
	 * Writes the version number first, then the superclass state, then the fields in a fixed order
	 * that a reader must consume in the same order.
	 */
	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
		output.writeBoolean(dirty);
		output.writeObject(iterationInfo);
		output.writeObject(lock);
		output.writeObject(masterReference);
		output.writeObject(controlBranch);
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		long ver = input.readLong();
		// Refuses a stream written under another version number before reading any field.
		if (ver != EXTERNALIZATION_VERSION_UID)
			throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver
					+ " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
		((EPMCheckpoint) this).readVersion_700019166981490459L(input, ver, false);
	}

	/**
	 * Lets a subclass reach WTObject's stream read; a super call from the subclass would land on
	 * readExternal here and read the version number again.
	 */
	protected void super_readExternal_EPMCheckpoint(ObjectInput input) throws IOException, ClassNotFoundException {
		super.readExternal(input);
	}

	/**
	 * Superclass columns go first; iteration info and lock are stored as whole objects, and the
	 * master as a reference under its own key.
	 */
	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.setBoolean(DIRTY, dirty);
		pstore.setObject(ITERATION_INFO, iterationInfo);
		pstore.setObject(LOCK, lock);
		pstore.writeObject(MASTER_REFERENCE, masterReference, ObjectReference.class, true);
	}

	/**
	 * Reads the same keys the store path wrote, casting the stored objects back to their types.
	 */
	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		dirty = pstore.getBoolean(DIRTY);
		iterationInfo = (IterationInfo) pstore.getObject(ITERATION_INFO);
		lock = (Lock) pstore.getObject(LOCK);
		masterReference = (ObjectReference) pstore.readObject(MASTER_REFERENCE, masterReference, ObjectReference.class, true);
	}
}
