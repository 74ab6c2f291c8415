/*
 * Base for versioned iterations. It keeps a reference to the shared master, version and iteration
 * info and a domain flag, and persists them after the superclass fields. initialize gives a new
 * object its first version and iteration info and, unless it is Federated, a fresh master from
 * VersionControlHelper. getIdentity joins the master's identity with the version and iteration
 * identifiers.
 */
package wt.enterprise;

import java.sql.SQLException;

import wt.fc.ObjectReference;
import wt.fc.WTObject;
import wt.federation.Federated;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.vc.IterationInfo;
import wt.vc.Mastered;
import wt.vc.VersionControlHelper;
import wt.vc.VersionInfo;
import wt.vc.Versioned;

/** The base of the versioned iterations: each holds its master and its version and iteration. */
public abstract class RevisionControlled extends WTObject implements Versioned {
	static final long serialVersionUID = 1;
	public static final String MASTER_REFERENCE = "masterReference";
	public static final String ITERATION_INFO = "iterationInfo";
	public static final String VERSION_INFO = "versionInfo";
	public static final String INHERITED_DOMAIN = "inheritedDomain";
	/**
	 * Null until a master is set, which getMaster reports as a null master.
	 */
	ObjectReference masterReference;
	IterationInfo iterationInfo;
	VersionInfo versionInfo;
	boolean inheritedDomain;

	/** The first iteration of the first version, with a new master of its kind. */
	protected void initialize() throws WTException {
		super.initialize();
		// Version and iteration info are set before the Federated check, so a federated object
		// gets them too.
		iterationInfo = IterationInfo.newIterationInfo();
		versionInfo = VersionInfo.newVersionInfo();
		// a federated iteration takes its master from its source system
		if (this instanceof Federated)
			return;
		try {
			// A veto from setMaster reaches callers of initialize as a WTException.
			setMaster(VersionControlHelper.newMasterFor(this));
		} catch (WTPropertyVetoException e) {
			throw new WTException(e);
		}
	}

	public Mastered getMaster() {
		// Resolves the stored reference on each call and returns null when none is set.
		return masterReference == null ? null : (Mastered) masterReference.getObject();
	}

	public void setMaster(Mastered master) throws WTPropertyVetoException {
		// A null master clears the reference instead of storing a reference with no object.
		ObjectReference reference = null;
		if (master != null) {
			reference = new ObjectReference();
			reference.setObject(master);
		}
		masterReference = reference;
	}

	public ObjectReference getMasterReference() {
		return masterReference;
	}

	public void setMasterReference(ObjectReference masterReference) throws WTPropertyVetoException {
		this.masterReference = masterReference;
	}

	public IterationInfo getIterationInfo() {
		return iterationInfo;
	}

	public void setIterationInfo(IterationInfo iterationInfo) {
		this.iterationInfo = iterationInfo;
	}

	public VersionInfo getVersionInfo() {
		return versionInfo;
	}

	public void setVersionInfo(VersionInfo versionInfo) {
		this.versionInfo = versionInfo;
	}

	/** Whether the iteration takes its administrative domain from its container. */
	public boolean isInheritedDomain() {
		return inheritedDomain;
	}

	public void setInheritedDomain(boolean inheritedDomain) throws WTPropertyVetoException {
		this.inheritedDomain = inheritedDomain;
	}

	/** The master's identity followed by version and iteration, such as "U-100 - Main A.1". */
	public String getIdentity() {
		Mastered master = getMaster();
		// Uses the master's identity when the master is a WTObject and this object's own
		// otherwise; without version or iteration info the suffix is left off.
		String identity = master instanceof WTObject ? ((WTObject) master).getIdentity() : super.getIdentity();
		if (versionInfo == null || iterationInfo == null)
			return identity;
		return identity + " " + versionInfo.getIdentifier().getValue() + "." + iterationInfo.getIdentifier().getValue();
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		// Each field is stored under its public name constant, and readExternal reads it back
		// under the same key.
		pstore.writeObject(MASTER_REFERENCE, masterReference, ObjectReference.class, true);
		pstore.setObject(ITERATION_INFO, iterationInfo);
		pstore.setObject(VERSION_INFO, versionInfo);
		pstore.setBoolean(INHERITED_DOMAIN, inheritedDomain);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		masterReference = (ObjectReference) pstore.readObject(MASTER_REFERENCE, masterReference, ObjectReference.class, true);
		iterationInfo = (IterationInfo) pstore.getObject(ITERATION_INFO);
		versionInfo = (VersionInfo) pstore.getObject(VERSION_INFO);
		inheritedDomain = pstore.getBoolean(INHERITED_DOMAIN);
	}
}
