/*
 * Generated base for separate family table iterations. The master is held by reference, and name,
 * owner application and authoring application are read through it, while setName writes through to
 * the master. Container, folder, domain, format, checkout and content fields are plain accessors.
 * Java externalization writes a version marker and then every field in a fixed order, and
 * readExternal dispatches on that marker to a reader method. The datastore path stores a subset of
 * the fields under their name constants.
 */
package wt.epm.familytable;

import java.beans.PropertyChangeEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Vector;

import wt.admin.AdminDomainRef;
import wt.content.ContentItem;
import wt.content.DataFormatReference;
import wt.content.HttpContentOperation;
import wt.epm.EPMApplicationType;
import wt.epm.EPMAuthoringAppType;
import wt.fc.ObjectReference;
import wt.fc.WTObject;
import wt.fc.archive.Archiveable;
import wt.folder.FolderingInfo;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.introspection.PropertyDisplayName;
import wt.locks.Lock;
import wt.ownership.Ownership;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.sandbox.InteropInfo;
import wt.ufid.Federatable;
import wt.ufid.FederatableInfo;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.vc.ControlBranch;
import wt.vc.IterationInfo;
import wt.vc.Mastered;
import wt.vc.OneOffVersionInfo;
import wt.vc.VersionInfo;
import wt.vc.wip.CheckoutInfo;

/**
 * Generated base of EPMSepFamilyTable: its master, the properties derived from the master, its
 * container, folder, domain, version and iteration, and the content it holds. A new table is the
 * first iteration of the first version.
 */
public abstract class _EPMSepFamilyTable extends WTObject implements EPMFamilyTable, Federatable, Archiveable, Externalizable {
	static final long serialVersionUID = 1;
	static final String CLASSNAME = EPMSepFamilyTable.class.getName();
	public static final String MASTER_REFERENCE = "masterReference";
	public static final String CHECKOUT_INFO = "checkoutInfo";
	public static final String CONTAINER_REFERENCE = "containerReference";
	public static final String DOMAIN_REF = "domainRef";
	public static final String FOLDERING_INFO = "folderingInfo";
	public static final String FORMAT = "format";
	public static final String INHERITED_DOMAIN = "inheritedDomain";
	public static final String INTEROP_INFO = "interopInfo";
	public static final String ITERATION_INFO = "iterationInfo";
	public static final String LOCK = "lock";
	public static final String ONE_OFF_VERSION_INFO = "oneOffVersionInfo";
	public static final String OWNERSHIP = "ownership";
	public static final String VERSION_INFO = "versionInfo";
	CheckoutInfo checkoutInfo;
	WTContainerRef containerReference;
	AdminDomainRef domainRef;
	/**
	 * Foldering, iteration and version info start non-null for each new instance; the other object
	 * fields start null.
	 */
	FolderingInfo folderingInfo = new FolderingInfo();
	DataFormatReference format;
	boolean inheritedDomain;
	InteropInfo interopInfo;
	IterationInfo iterationInfo = IterationInfo.newIterationInfo();
	Lock lock;
	ObjectReference masterReference;
	OneOffVersionInfo oneOffVersionInfo;
	Ownership ownership;
	VersionInfo versionInfo = VersionInfo.newVersionInfo();
	/**
	 * The fields from here down are written only by Java externalization and not by the datastore
	 * writeExternal.
	 */
	Vector contentVector;
	ControlBranch controlBranch;
	FederatableInfo federatableInfo;
	boolean hasContents;
	Vector httpVector;
	HttpContentOperation operation;
	ContentItem primary;

	public Mastered getMaster() {
		// Resolves the master on each call and returns null when no reference is held.
		return masterReference == null ? null : (Mastered) masterReference.getObject();
	}

	public void setMaster(Mastered master) throws WTPropertyVetoException {
		// A null master gives a null reference, which setMasterReference vetoes, so neither setter
		// can clear the master.
		ObjectReference reference = null;
		if (master != null) {
			reference = new ObjectReference();
			reference.setObject(master);
		}
		setMasterReference(reference);
	}

	public ObjectReference getMasterReference() {
		return masterReference;
	}

	public void setMasterReference(ObjectReference masterReference) throws WTPropertyVetoException {
		// Rejects null with a WTPropertyVetoException that carries a property change event of the
		// old and proposed reference, and leaves the stored reference unchanged.
		if (masterReference == null)
			throw new WTPropertyVetoException("wt.fc.fcResource", "22", new Object[] { new PropertyDisplayName(CLASSNAME, "master") },
					new PropertyChangeEvent(this, MASTER_REFERENCE, this.masterReference, masterReference));
		this.masterReference = masterReference;
	}

	public String getName() {
		Mastered master = getMaster();
		// Casts the master to EPMFamilyTableMaster, so a master of another type throws
		// ClassCastException.
		return master == null ? null : ((EPMFamilyTableMaster) master).getName();
	}

	/**
	 * Renaming goes to the master, so every iteration reading that master sees the new name; with
	 * no master set this throws NullPointerException.
	 */
	public void setName(String name) throws WTPropertyVetoException {
		((EPMFamilyTableMaster) getMaster()).setName(name);
	}

	public EPMApplicationType getOwnerApplication() {
		Mastered master = getMaster();
		// Only an EPMSepFamilyTableMaster carries owner and authoring applications; any other
		// master, or none, gives null.
		return master instanceof EPMSepFamilyTableMaster ? ((EPMSepFamilyTableMaster) master).getOwnerApplication() : null;
	}

	public EPMAuthoringAppType getAuthoringApplication() {
		Mastered master = getMaster();
		return master instanceof EPMSepFamilyTableMaster ? ((EPMSepFamilyTableMaster) master).getAuthoringApplication() : null;
	}

	public boolean isInheritedDomain() {
		return inheritedDomain;
	}

	public void setInheritedDomain(boolean inheritedDomain) throws WTPropertyVetoException {
		this.inheritedDomain = inheritedDomain;
	}

	public WTContainerRef getContainerReference() {
		return containerReference;
	}

	public void setContainerReference(WTContainerRef containerReference) throws WTPropertyVetoException {
		this.containerReference = containerReference;
	}

	public WTContainer getContainer() {
		return containerReference == null ? null : containerReference.getContainer();
	}

	public void setContainer(WTContainer container) throws WTPropertyVetoException {
		try {
			// A null container clears the reference; a failure to build the reference becomes a
			// veto carrying the current and proposed containers.
			setContainerReference(container == null ? null : WTContainerRef.newWTContainerRef(container));
		} catch (WTException e) {
			throw new WTPropertyVetoException(e, "Could not construct reference to container",
					new PropertyChangeEvent(this, "container", getContainer(), container));
		}
	}

	public FolderingInfo getFolderingInfo() {
		return folderingInfo;
	}

	public void setFolderingInfo(FolderingInfo folderingInfo) throws WTPropertyVetoException {
		this.folderingInfo = folderingInfo;
	}

	public IterationInfo getIterationInfo() {
		return iterationInfo;
	}

	public VersionInfo getVersionInfo() {
		return versionInfo;
	}

	public String getFormatName() {
		return format == null ? null : format.getFormatName();
	}

	public void setFormatName(String formatName) {
		// The format is kept as a DataFormatReference built from the name, and a null name clears
		// it.
		format = formatName == null ? null : DataFormatReference.newDataFormatReference(formatName);
	}

	public CheckoutInfo getCheckoutInfo() {
		return checkoutInfo;
	}

	public void setCheckoutInfo(CheckoutInfo checkoutInfo) {
		this.checkoutInfo = checkoutInfo;
	}

	public Vector getContentVector() {
		return contentVector;
	}

	public void setContentVector(Vector contentVector) {
		this.contentVector = contentVector;
	}

	public static final long EXTERNALIZATION_VERSION_UID = 6215689883893104564L;

	public void writeExternal(ObjectOutput output) throws IOException {
		// The marker comes before the superclass data, so a reader learns the layout before
		// reading anything.
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
		// Fields follow in a fixed order, and the reader that the marker selects must read them
		// back in that same order.
		output.writeObject(checkoutInfo);
		output.writeObject(containerReference);
		output.writeObject(domainRef);
		output.writeObject(folderingInfo);
		output.writeObject(format);
		output.writeBoolean(inheritedDomain);
		output.writeObject(interopInfo);
		output.writeObject(iterationInfo);
		output.writeObject(lock);
		output.writeObject(masterReference);
		output.writeObject(oneOffVersionInfo);
		output.writeObject(ownership);
		output.writeObject(versionInfo);
		output.writeObject(contentVector);
		output.writeObject(controlBranch);
		output.writeObject(federatableInfo);
		output.writeBoolean(hasContents);
		output.writeObject(httpVector);
		output.writeObject(operation);
		output.writeObject(primary);
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		long ver = input.readLong();
		readVersion((EPMSepFamilyTable) this, input, ver, false, false);
	}

	protected boolean readVersion(EPMSepFamilyTable thisObject, ObjectInput input, long ver, boolean rootDone, boolean superDone)
			throws IOException, ClassNotFoundException {
		// Dispatches on the marker: the current value and one other recognised value each go to
		// their own reader method on EPMSepFamilyTable. Any other value throws
		// InvalidClassException naming both markers.
		if (ver == EXTERNALIZATION_VERSION_UID)
			return thisObject.readVersion6215689883893104564L(input, ver, superDone);
		if (ver == -2167765018754425792L)
			return thisObject.readVersion_2167765018754425792L(input, ver, superDone);
		throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver
				+ " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
	}

	protected void super_readExternal_EPMSepFamilyTable(ObjectInput input) throws IOException, ClassNotFoundException {
		// Lets the version readers in EPMSepFamilyTable reach the superclass's readExternal. From
		// that subclass, super.readExternal would land back in this class's marker-reading
		// readExternal.
		super.readExternal(input);
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		// The datastore path stores only these fields, each under its name constant. References go
		// through writeObject with their class, and other values go through setObject.
		pstore.setObject(CHECKOUT_INFO, checkoutInfo);
		pstore.writeObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
		pstore.writeObject(DOMAIN_REF, domainRef, AdminDomainRef.class, true);
		pstore.setObject(FOLDERING_INFO, folderingInfo);
		pstore.setObject(FORMAT, format);
		pstore.setBoolean(INHERITED_DOMAIN, inheritedDomain);
		pstore.setObject(INTEROP_INFO, interopInfo);
		pstore.setObject(ITERATION_INFO, iterationInfo);
		pstore.setObject(LOCK, lock);
		pstore.writeObject(MASTER_REFERENCE, masterReference, ObjectReference.class, true);
		pstore.setObject(ONE_OFF_VERSION_INFO, oneOffVersionInfo);
		pstore.setObject(OWNERSHIP, ownership);
		pstore.setObject(VERSION_INFO, versionInfo);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		// Reads the same keys back, so foldering, iteration and version info take what the store
		// holds and replace the defaults set at construction.
		super.readExternal(pstore);
		checkoutInfo = (CheckoutInfo) pstore.getObject(CHECKOUT_INFO);
		containerReference = (WTContainerRef) pstore.readObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
		domainRef = (AdminDomainRef) pstore.readObject(DOMAIN_REF, domainRef, AdminDomainRef.class, true);
		folderingInfo = (FolderingInfo) pstore.getObject(FOLDERING_INFO);
		format = (DataFormatReference) pstore.getObject(FORMAT);
		inheritedDomain = pstore.getBoolean(INHERITED_DOMAIN);
		interopInfo = (InteropInfo) pstore.getObject(INTEROP_INFO);
		iterationInfo = (IterationInfo) pstore.getObject(ITERATION_INFO);
		lock = (Lock) pstore.getObject(LOCK);
		masterReference = (ObjectReference) pstore.readObject(MASTER_REFERENCE, masterReference, ObjectReference.class, true);
		oneOffVersionInfo = (OneOffVersionInfo) pstore.getObject(ONE_OFF_VERSION_INFO);
		ownership = (Ownership) pstore.getObject(OWNERSHIP);
		versionInfo = (VersionInfo) pstore.getObject(VERSION_INFO);
	}
}
