/*
 * A persistent, revision-controlled lifecycle template with a name and a checkout state, filed in
 * folders. The annotation declares a foreign key to its LifeCycleTemplateMaster, which ClassInfo
 * reports as the "master" role. Folder queries delegate to FolderHelper, and the getters that
 * declare no checked exception wrap WTException in WTRuntimeException. writeExternal and
 * readExternal persist the name and the checkout info after the superclass fields.
 */
package wt.lifecycle;

import com.lorlevik.windchill.annotations.metadata.ForeignKeyRole;
import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedForeignKey;
import com.lorlevik.windchill.annotations.metadata.MyRole;

import java.sql.SQLException;

import wt.enterprise.RevisionControlled;
import wt.folder.CabinetReference;
import wt.folder.FolderHelper;
import wt.folder.IteratedFoldered;
import wt.folder.folderResource;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;
import wt.util.WTRuntimeException;
import wt.vc.wip.CheckoutInfo;
import wt.vc.wip.Workable;

/**
 * A lifecycle: a named template whose phases are joined to it by PhaseLinks. Each iteration holds
 * its master, lives in a folder and may be checked out.
 */
@GenAsPersistable(superClass = RevisionControlled.class, interfaces = { IteratedFoldered.class, Workable.class },
	foreignKeys = @GeneratedForeignKey(foreignKeyRole = @ForeignKeyRole(name = "master", type = LifeCycleTemplateMaster.class), myRole = @MyRole(name = "iteration")))
public class LifeCycleTemplate extends RevisionControlled implements IteratedFoldered, Workable {
	static final long serialVersionUID = 1;
	public static final String NAME = "name";
	public static final String CHECKOUT_INFO = "checkoutInfo";
	// Persisted under NAME; getIdentity builds the displayed identity from it.
	String name;
	CheckoutInfo checkoutInfo;

	/** The first iteration of a new template, with a new master; both are stored by the caller. */
	public static LifeCycleTemplate newLifeCycleTemplate(String name) throws WTException {
		LifeCycleTemplate template = new LifeCycleTemplate();
		template.initialize();
		template.name = name;
		// A new template starts with a new CheckoutInfo of its own.
		template.checkoutInfo = CheckoutInfo.newCheckoutInfo();
		return template;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The name with the version and iteration, such as "Basic A.2". */
	public String getIdentity() {
		// Until version and iteration info are both set, just the name is shown.
		if (getVersionInfo() == null || getIterationInfo() == null)
			return name;
		// Version identifier, a dot, then the iteration identifier, so "Basic" with version "B"
		// and iteration "3" gives "Basic B.3".
		return name + " " + getVersionInfo().getIdentifier().getValue() + "." + getIterationInfo().getIdentifier().getValue();
	}

	public String getCabinetName() throws WTException {
		// Lets WTException propagate, unlike the folder getters below.
		return FolderHelper.getCabinetReference(this).getCabinet().getName();
	}

	public String getLocation() {
		try {
			return FolderHelper.getLocation(this);
		} catch (WTException e) {
			// The checked exception is wrapped so the getter can keep a signature without throws;
			// each folder getter uses its own message key.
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

	public CheckoutInfo getCheckoutInfo() {
		return checkoutInfo;
	}

	public void setCheckoutInfo(CheckoutInfo checkoutInfo) {
		this.checkoutInfo = checkoutInfo;
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.setString(NAME, name);
		// The checkout info goes through setObject under its key, and readExternal must read it
		// back with getObject under the same key.
		pstore.setObject(CHECKOUT_INFO, checkoutInfo);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		name = pstore.getString(NAME);
		// Reads in the same order writeExternal wrote: superclass fields, then the name, then the
		// checkout info.
		checkoutInfo = (CheckoutInfo) pstore.getObject(CHECKOUT_INFO);
	}
}
