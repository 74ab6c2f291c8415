/*
 * A CAD document iteration built on RevisionControlled. Number, name and CAD name live on its
 * EPMDocumentMaster, while format name, container reference, checkout info and content vector live
 * on the iteration. newEPMDocument initializes the document, which creates its master, and then
 * fills the master's fields directly. The datastore path adds format name, container reference and
 * checkout info after the superclass fields.
 */
package wt.epm;

import com.lorlevik.windchill.annotations.metadata.ForeignKeyRole;
import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedForeignKey;
import com.lorlevik.windchill.annotations.metadata.MyRole;

import java.sql.SQLException;
import java.util.Vector;

import wt.content.FormatContentHolder;
import wt.enterprise.RevisionControlled;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;
import wt.vc.baseline.Baselineable;
import wt.vc.wip.CheckoutInfo;
import wt.vc.wip.Workable;

/** An iteration of a CAD document: its content and the container it lives in. */
@GenAsPersistable(superClass = RevisionControlled.class, interfaces = { EPMObject.class, FormatContentHolder.class, WTContained.class, Workable.class, Baselineable.class },
	foreignKeys = @GeneratedForeignKey(foreignKeyRole = @ForeignKeyRole(name = "master", type = EPMDocumentMaster.class), myRole = @MyRole(name = "iteration")))
public class EPMDocument extends RevisionControlled implements EPMObject, FormatContentHolder, WTContained, Workable, Baselineable {
	static final long serialVersionUID = 1;
	public static final String FORMAT_NAME = "formatName";
	public static final String CONTAINER_REFERENCE = "containerReference";
	public static final String CHECKOUT_INFO = "checkoutInfo";
	String formatName;
	WTContainerRef containerReference;
	CheckoutInfo checkoutInfo;
	Vector contentVector;

	/** The first iteration of a new CAD document. */
	public static EPMDocument newEPMDocument(String number, String name, String CADName) throws WTException {
		EPMDocument document = new EPMDocument();
		// initialize must run first because it creates the master through VersionControlHelper.
		// The cast below relies on that master being an EPMDocumentMaster.
		document.initialize();
		EPMDocumentMaster master = (EPMDocumentMaster) document.getMaster();
		// The master exposes only getters, so its package-level fields are written directly.
		master.number = number;
		master.name = name;
		master.CADName = CADName;
		return document;
	}

	public String getNumber() {
		// These three getters delegate to the master and return null when no master is set.
		return getMaster() == null ? null : ((EPMDocumentMaster) getMaster()).getNumber();
	}

	public String getName() {
		return getMaster() == null ? null : ((EPMDocumentMaster) getMaster()).getName();
	}

	public String getCADName() {
		return getMaster() == null ? null : ((EPMDocumentMaster) getMaster()).getCADName();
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

	public CheckoutInfo getCheckoutInfo() {
		return checkoutInfo;
	}

	public void setCheckoutInfo(CheckoutInfo checkoutInfo) {
		this.checkoutInfo = checkoutInfo;
	}

	public WTContainerRef getContainerReference() {
		return containerReference;
	}

	public void setContainerReference(WTContainerRef containerReference) {
		this.containerReference = containerReference;
	}

	public WTContainer getContainer() {
		// Resolves the container from the reference on each call and is null when no reference is
		// set.
		return containerReference == null ? null : containerReference.getContainer();
	}

	public void setContainer(WTContainer container) {
		// Cleared first, so a null container leaves no reference; a failure to build the reference
		// is rethrown unchecked as WTRuntimeException and leaves the reference null.
		containerReference = null;
		if (container != null)
			try {
				containerReference = WTContainerRef.newWTContainerRef(container);
			} catch (WTException e) {
				throw new wt.util.WTRuntimeException(e);
			}
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.setString(FORMAT_NAME, formatName);
		// The container reference goes through writeObject with its class, like the master
		// reference in the superclass, and readExternal reads it back the same way.
		pstore.writeObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
		pstore.setObject(CHECKOUT_INFO, checkoutInfo);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		formatName = pstore.getString(FORMAT_NAME);
		containerReference = (WTContainerRef) pstore.readObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
		checkoutInfo = (CheckoutInfo) pstore.getObject(CHECKOUT_INFO);
	}
}
