/*
 * Represents one document iteration whose name and number live on its WTDocumentMaster, while the
 * type, format name, content vector and container reference are kept on the iteration.
 * newWTDocument creates a master when none is set yet, copies the type onto both master and
 * iteration, and places the document in a container found by name. Folder lookups go to
 * FolderHelper, and their checked failures are rethrown unchecked. Only docType, formatName and
 * the container reference are written to the persistent store here, after the superclass fields.
 */
package wt.doc;

import com.lorlevik.windchill.annotations.metadata.ForeignKeyRole;
import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedForeignKey;
import com.lorlevik.windchill.annotations.metadata.MyRole;

import java.sql.SQLException;
import java.util.Vector;

import wt.content.FormatContentHolder;
import wt.enterprise.RevisionControlled;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.folder.CabinetReference;
import wt.folder.FolderHelper;
import wt.folder.IteratedFoldered;
import wt.folder.folderResource;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.util.WTRuntimeException;
import wt.vc.Mastered;
import wt.vc.VersionControlHelper;

/** An iteration of a document: its content, its type and the container it lives in. */
@GenAsPersistable(superClass = RevisionControlled.class, interfaces = { FormatContentHolder.class, IteratedFoldered.class, WTContained.class },
	foreignKeys = @GeneratedForeignKey(foreignKeyRole = @ForeignKeyRole(name = "master", type = WTDocumentMaster.class), myRole = @MyRole(name = "iteration")))
public class WTDocument extends RevisionControlled implements FormatContentHolder, IteratedFoldered, WTContained {
	static final long serialVersionUID = 1;
	public static final String DOC_TYPE = "docType";
	public static final String FORMAT_NAME = "formatName";
	public static final String CONTAINER_REFERENCE = "containerReference";
	DocumentType docType;
	String formatName;
	WTContainerRef containerReference;
	Vector contentVector;

	public static WTDocument newWTDocument(String docName, String containerName, DocumentType type) throws WTException {
		WTDocument document = new WTDocument();
		document.initialize(docName, containerName, type);
		return document;
	}

	// Initializes and then binds the given master; a veto on setting it is rethrown as
	// WTException.
	protected void initialize(WTDocumentMaster master) throws WTException {
		initialize();
		try {
			setMaster(master);
		} catch (WTPropertyVetoException e) {
			throw new WTException(e);
		}
	}

	/** A document of a new master of the name and type, in the container of the name if one is given. */
	protected void initialize(String docName, String containerName, DocumentType type) throws WTException {
		initialize();
		try {
			// A master is created only when no master reference is set yet, so setName and the
			// cast that follow have one to work on.
			if (getMasterReference() == null)
				setMaster(VersionControlHelper.newMasterFor(this));
			setName(docName);
			((WTDocumentMaster) getMaster()).setDocType(type);
			// The type is set on the master and again on the iteration, so both hold the same
			// value after creation.
			setDocType(type);
			// A null container name leaves the container reference unset; an unknown name makes
			// findContainer throw.
			if (containerName != null)
				setContainer(findContainer(containerName));
		} catch (WTPropertyVetoException e) {
			throw new WTException(e);
		}
	}

	private static WTContainer findContainer(String name) throws WTException {
		// Scans every container in persistence and returns the first whose name equals the
		// argument exactly. When the scan ends without a match, a WTException names the missing
		// container.
		for (QueryResult found = PersistenceHelper.manager.find(WTContainer.class); found.hasMoreElements();) {
			WTContainer container = (WTContainer) found.nextElement();
			if (name.equals(container.getName()))
				return container;
		}
		throw new WTException("wt.doc.docResource", "1", new Object[] { name });
	}

	public String getName() {
		Mastered master = getMaster();
		// Returns null instead of failing when the master is absent or of another type.
		return master instanceof WTDocumentMaster ? ((WTDocumentMaster) master).getName() : null;
	}

	// Unlike getName, this casts without checking, so a WTDocumentMaster must already be set.
	public void setName(String name) throws WTPropertyVetoException {
		((WTDocumentMaster) getMaster()).setName(name);
	}

	public String getNumber() {
		Mastered master = getMaster();
		return master instanceof WTDocumentMaster ? ((WTDocumentMaster) master).getNumber() : null;
	}

	public DocumentType getDocType() {
		return docType;
	}

	public void setDocType(DocumentType docType) throws WTPropertyVetoException {
		this.docType = docType;
	}

	public String getFormatName() {
		return formatName;
	}

	public void setFormatName(String formatName) {
		this.formatName = formatName;
	}

	public Vector getContentVector() {
		return contentVector;
	}

	public void setContentVector(Vector contentVector) {
		this.contentVector = contentVector;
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

	// Builds a fresh reference around the container, or stores null when given null.
	public void setContainer(WTContainer container) throws WTPropertyVetoException {
		WTContainerRef reference = null;
		if (container != null) {
			reference = new WTContainerRef();
			reference.setObject(container);
		}
		containerReference = reference;
	}

	public String getLocation() {
		try {
			return FolderHelper.getLocation(this);
		} catch (WTException e) {
			// Checked folder failures become an unchecked WTRuntimeException with a folder
			// resource message, so callers of these getters need no throws clause.
			throw new WTRuntimeException(e, folderResource.class.getName(), "40", null);
		}
	}

	public String getFolderPath() {
		try {
			return FolderHelper.getFolderPath(this);
		} catch (WTException e) {
			throw new WTRuntimeException(e, folderResource.class.getName(), "42", null);
		}
	}

	public CabinetReference getCabinetReference() {
		try {
			return FolderHelper.getCabinetReference(this);
		} catch (WTException e) {
			throw new WTRuntimeException(e, folderResource.class.getName(), "41", null);
		}
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.setString(DOC_TYPE, docType == null ? null : docType.toString());
		pstore.setString(FORMAT_NAME, formatName);
		pstore.writeObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		String type = pstore.getString(DOC_TYPE);
		docType = type == null ? null : DocumentType.toDocumentType(type);
		formatName = pstore.getString(FORMAT_NAME);
		containerReference = (WTContainerRef) pstore.readObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
	}
}
