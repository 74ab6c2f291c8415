/*
 * Holds the stored state of a replication unit revision: a description, a product-structure class
 * name, import, export and receiver statuses, references to three config specs and a baseline,
 * plus content and attribute-container state. There are two save paths. writeExternal to an
 * ObjectOutput writes a version number, the superclass state and then every field in a fixed
 * order. The persistent-store pair writes, by name, only the description, the class name, the
 * statuses and the references. readExternal from an ObjectInput reads the version number and hands
 * off to readVersion, which picks the reader for that number.
 */
package wt.replication.unit;

import java.io.Externalizable;
import java.io.InvalidClassException;
import java.sql.SQLException;
import java.util.Vector;

import wt.content.ContentHolder;
import wt.content.HttpContentOperation;
import wt.enterprise.RevisionControlled;
import wt.fc.EvolvableHelper;
import wt.fc.ObjectReference;
import wt.iba.value.AttributeContainer;
import wt.iba.value.IBAHolder;
import wt.pds.PDSObjectInput;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;

public abstract class _WTUnit extends RevisionControlled implements ReplicationUnit, ContentHolder, IBAHolder, Externalizable {

	static final long serialVersionUID = 1;
	static final String RESOURCE = "wt.replication.unit.unitResource";
	static final String CLASSNAME = WTUnit.class.getName();
	public static final String DESCRIPTION = "description";
	String description;
	public static final String REP_PROD_STRUCT_CLASS = "repProdStructClass";
	String repProdStructClass;
	public static final String IMPORT_STATUS = "importStatus";
	public UnitReplicationStatus getImportStatus() { return importStatus; }
	/**
	 * Each status starts as EMPTY, but a read from the store sets it to null when its column holds
	 * no text.
	 */
	UnitReplicationStatus importStatus = UnitReplicationStatus.EMPTY;
	public static final String EXPORT_STATUS = "exportStatus";
	public UnitReplicationStatus getExportStatus() { return exportStatus; }
	UnitReplicationStatus exportStatus = UnitReplicationStatus.EMPTY;
	public static final String RECEIVER_STATUS = "receiverStatus";
	public UnitReplicationStatus getReceiverStatus() { return receiverStatus; }
	UnitReplicationStatus receiverStatus = UnitReplicationStatus.EMPTY;
	public static final String WT_PART_CONFIG_SPEC_REFERENCE = "wtPartConfigSpecReference";
	ObjectReference wtPartConfigSpecReference;
	public static final String EPM_DOC_CONFIG_SPEC_REFERENCE = "epmDocConfigSpecReference";
	ObjectReference epmDocConfigSpecReference;
	public static final String BASELINE_REFERENCE = "baselineReference";
	ObjectReference baselineReference;
	public static final String WT_DOCUMENT_CONFIG_SPEC_REFERENCE = "wtDocumentConfigSpecReference";
	ObjectReference wtDocumentConfigSpecReference;
	public Vector getContentVector() { return contentVector; }
	public void setContentVector(Vector contentVector) { this.contentVector = contentVector; }
	Vector contentVector;
	/**
	 * hasContents, httpVector and operation travel only in the object stream; the store methods
	 * neither write nor read them.
	 */
	boolean hasContents;
	Vector httpVector;
	HttpContentOperation operation;
	public AttributeContainer getAttributeContainer() { return theAttributeContainer; }
	public void setAttributeContainer(AttributeContainer container) { theAttributeContainer = container; }
	AttributeContainer theAttributeContainer;

	/**
	 * text and status pass null through, so a null status is saved as a null column and a null
	 * column comes back as a null status.
	 */
	private static String text(UnitReplicationStatus status) {
		return status == null ? null : status.toString();
	}

	private static UnitReplicationStatus status(String text) {
		return text == null ? null : UnitReplicationStatus.toUnitReplicationStatus(text);
	}

	public static final long EXTERNALIZATION_VERSION_UID = -2720463981927771701L;

	public void writeExternal(java.io.ObjectOutput output) throws java.io.IOException {
		// The version number goes first, before the superclass state, because readExternal reads
		// it before anything else to choose a reader.
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
		// The fields follow in alphabetical order of name, then come the content and attribute
		// fields; the reader for this version must take them in exactly this order.
		output.writeObject(baselineReference);
		output.writeObject(description);
		output.writeObject(epmDocConfigSpecReference);
		// A status is written as its getStringValue text, or as null when the field is null.
		output.writeObject(exportStatus == null ? null : exportStatus.getStringValue());
		output.writeObject(importStatus == null ? null : importStatus.getStringValue());
		output.writeObject(receiverStatus == null ? null : receiverStatus.getStringValue());
		output.writeObject(repProdStructClass);
		output.writeObject(wtDocumentConfigSpecReference);
		output.writeObject(wtPartConfigSpecReference);
		output.writeObject(contentVector);
		output.writeBoolean(hasContents);
		output.writeObject(httpVector);
		output.writeObject(operation);
		output.writeObject(theAttributeContainer);
	}

	public void readExternal(java.io.ObjectInput input) throws java.io.IOException, java.lang.ClassNotFoundException {
		long ver = input.readLong();
		// Nothing else is read here; the version number decides which reader takes the rest of the
		// stream.
		readVersion((WTUnit) this, input, ver, false, false);
	}

	/**
	 * Gives a version reader a way to run the superclass readExternal, which it cannot reach
	 * through super from a subclass.
	 */
	protected void super_readExternal_WTUnit(java.io.ObjectInput input) throws java.io.IOException, java.lang.ClassNotFoundException {
		super.readExternal(input);
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.writeObject(BASELINE_REFERENCE, baselineReference, ObjectReference.class, true);
		pstore.setString(DESCRIPTION, description);
		pstore.writeObject(EPM_DOC_CONFIG_SPEC_REFERENCE, epmDocConfigSpecReference, ObjectReference.class, true);
		// Statuses go into string columns through text, which uses toString; when they are read,
		// status turns them back through toUnitReplicationStatus.
		pstore.setString(EXPORT_STATUS, text(exportStatus));
		pstore.setString(IMPORT_STATUS, text(importStatus));
		pstore.setString(RECEIVER_STATUS, text(receiverStatus));
		pstore.setString(REP_PROD_STRUCT_CLASS, repProdStructClass);
		pstore.writeObject(WT_DOCUMENT_CONFIG_SPEC_REFERENCE, wtDocumentConfigSpecReference, ObjectReference.class, true);
		pstore.writeObject(WT_PART_CONFIG_SPEC_REFERENCE, wtPartConfigSpecReference, ObjectReference.class, true);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		baselineReference = (ObjectReference) pstore.readObject(BASELINE_REFERENCE, baselineReference, ObjectReference.class, true);
		description = pstore.getString(DESCRIPTION);
		epmDocConfigSpecReference = (ObjectReference) pstore.readObject(EPM_DOC_CONFIG_SPEC_REFERENCE, epmDocConfigSpecReference, ObjectReference.class, true);
		exportStatus = status(pstore.getString(EXPORT_STATUS));
		importStatus = status(pstore.getString(IMPORT_STATUS));
		receiverStatus = status(pstore.getString(RECEIVER_STATUS));
		repProdStructClass = pstore.getString(REP_PROD_STRUCT_CLASS);
		wtDocumentConfigSpecReference = (ObjectReference) pstore.readObject(WT_DOCUMENT_CONFIG_SPEC_REFERENCE, wtDocumentConfigSpecReference, ObjectReference.class, true);
		wtPartConfigSpecReference = (ObjectReference) pstore.readObject(WT_PART_CONFIG_SPEC_REFERENCE, wtPartConfigSpecReference, ObjectReference.class, true);
	}

	protected boolean readVersion(WTUnit object, java.io.ObjectInput input, long ver, boolean rootDone, boolean superDone) throws java.io.IOException, java.lang.ClassNotFoundException {
		// Only the current number goes to WTUnit's own reader; any other number goes to
		// readOldVersion.
		if (ver == EXTERNALIZATION_VERSION_UID)
			return ((WTUnit) this).readVersion_2720463981927771701L(input, ver, superDone);
		boolean readStatus = readOldVersion(input, ver, rootDone, superDone);
		// Reached only if readOldVersion returns; for a PDSObjectInput it then asks
		// EvolvableHelper to rewrite the evolved blobbed object.
		if (input instanceof PDSObjectInput) EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
		return readStatus;
	}

	boolean readOldVersion(java.io.ObjectInput input, long ver, boolean rootDone, boolean superDone) throws java.io.IOException, java.lang.ClassNotFoundException {
		// As written here, any other version number fails with an InvalidClassException whose
		// message names both numbers.
		throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver + " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
	}
}
