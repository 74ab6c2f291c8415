/*
 * Stores one iteration of a process template: its name, variables, enabled flag, container
 * reference and check-out state, written and read after the revision-controlled fields. The folder
 * location, path and cabinet come from FolderHelper on demand. A failure there is rethrown as a
 * WTRuntimeException, since these getters declare no checked exception. getIdentity joins the name
 * with the version and iteration identifiers when both exist. Activities are not fields here;
 * links hold them.
 */
package wt.workflow.definer;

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
import wt.inf.container.WTContained;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.util.WTRuntimeException;
import wt.vc.wip.CheckoutInfo;
import wt.vc.wip.Workable;

/**
 * A workflow as it is defined: its name and the variables each process made from it carries, and
 * whether processes may be started from it. Each iteration holds its master, lives in a folder of a
 * container, may be checked out, and holds its activities through WfActivityTemplateLinks.
 */
@GenAsPersistable(superClass = RevisionControlled.class, interfaces = { IteratedFoldered.class, Workable.class, WTContained.class },
	foreignKeys = @GeneratedForeignKey(foreignKeyRole = @ForeignKeyRole(name = "master", type = WfProcessTemplateMaster.class), myRole = @MyRole(name = "iteration")))
public class WfProcessTemplate extends RevisionControlled implements IteratedFoldered, Workable, WTContained {
	static final long serialVersionUID = 1;
	public static final String NAME = "name";
	public static final String VARIABLE_LIST = "variableList";
	public static final String ENABLED = "enabled";
	public static final String CONTAINER_REFERENCE = "containerReference";
	public static final String CHECKOUT_INFO = "checkoutInfo";
	String name;
	// Empty rather than null, so code that loops over the variables runs zero times on a new
	// template.
	WfVariableInfo[] variableList = new WfVariableInfo[0];
	// New templates start enabled.
	boolean enabled = true;
	WTContainerRef containerReference;
	CheckoutInfo checkoutInfo;

	/** The first iteration of a new template, with a new master; the caller stores the master first. */
	public static WfProcessTemplate newWfProcessTemplate(String name) throws WTException {
		WfProcessTemplate template = new WfProcessTemplate();
		template.initialize();
		template.name = name;
		// The first iteration starts with a fresh check-out state.
		template.checkoutInfo = CheckoutInfo.newCheckoutInfo();
		return template;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// Returns the array itself, so changing an element changes this template.
	public WfVariableInfo[] getVariableList() {
		return variableList;
	}

	// Keeps the array as given; the caller still shares it.
	public void setVariableList(WfVariableInfo[] variableList) {
		this.variableList = variableList;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** The name with the version and iteration, such as "Review A.2". */
	public String getIdentity() {
		// Either info missing gives the bare name, e.g. "Review" alone.
		if (getVersionInfo() == null || getIterationInfo() == null)
			return name;
		return name + " " + getVersionInfo().getIdentifier().getValue() + "." + getIterationInfo().getIdentifier().getValue();
	}

	public String getLocation() {
		try {
			return FolderHelper.getLocation(this);
		} catch (WTException e) {
			// The WTException is kept as the cause, with a folderResource message key; the cabinet
			// and path getters do the same with their own keys.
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

	public WTContainerRef getContainerReference() {
		return containerReference;
	}

	public void setContainerReference(WTContainerRef containerReference) throws WTPropertyVetoException {
		this.containerReference = containerReference;
	}

	public WTContainer getContainer() {
		// A null reference gives a null container.
		return containerReference == null ? null : containerReference.getContainer();
	}

	public void setContainer(WTContainer container) throws WTPropertyVetoException {
		try {
			// Null clears the reference; a failure to build one becomes an unchecked
			// WTRuntimeException, not a veto.
			containerReference = container == null ? null : WTContainerRef.newWTContainerRef(container);
		} catch (WTException e) {
			throw new WTRuntimeException(e);
		}
	}

	public CheckoutInfo getCheckoutInfo() {
		return checkoutInfo;
	}

	public void setCheckoutInfo(CheckoutInfo checkoutInfo) {
		this.checkoutInfo = checkoutInfo;
	}

	// Every key written here must match the one readExternal reads.
	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.setString(NAME, name);
		pstore.writeObject(VARIABLE_LIST, variableList, WfVariableInfo[].class, false);
		pstore.setBoolean(ENABLED, enabled);
		pstore.writeObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
		pstore.setObject(CHECKOUT_INFO, checkoutInfo);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		name = pstore.getString(NAME);
		// readObject gets the current value and its result replaces the field.
		variableList = (WfVariableInfo[]) pstore.readObject(VARIABLE_LIST, variableList, WfVariableInfo[].class, false);
		enabled = pstore.getBoolean(ENABLED);
		containerReference = (WTContainerRef) pstore.readObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
		// The check-out state is read back as one object.
		checkoutInfo = (CheckoutInfo) pstore.getObject(CHECKOUT_INFO);
	}
}
