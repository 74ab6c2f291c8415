/*
 * Holds a workspace's name and container reference and persists them as a datastore row.
 * newEPMWorkspace builds one with both values set, and getContainer and setContainer convert
 * between the stored reference and the container itself.
 */
package wt.epm.workspaces;

import java.sql.SQLException;

import wt.fc.WTObject;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;
import wt.util.WTRuntimeException;

/** A user's CAD workspace in a container; its checkpoint records what it holds. */
public class EPMWorkspace extends WTObject implements WTContained {
	static final long serialVersionUID = 1;
	public static final String NAME = "name";
	public static final String CONTAINER_REFERENCE = "containerReference";
	String name;
	WTContainerRef containerReference;

	public static EPMWorkspace newEPMWorkspace(String name, WTContainerRef containerReference) throws WTException {
		EPMWorkspace workspace = new EPMWorkspace();
		// initialize runs first; name and container reference are then set directly, with no check
		// on either.
		workspace.initialize();
		workspace.name = name;
		workspace.containerReference = containerReference;
		return workspace;
	}

	public String getName() {
		return name;
	}

	public WTContainerRef getContainerReference() {
		return containerReference;
	}

	public void setContainerReference(WTContainerRef containerReference) {
		this.containerReference = containerReference;
	}

	/**
	 * Resolves the container through the reference on each call; null when no reference is set.
	 */
	public WTContainer getContainer() {
		return containerReference == null ? null : containerReference.getContainer();
	}

	public void setContainer(WTContainer container) {
		try {
			// A null container clears the reference.
			containerReference = container == null ? null : WTContainerRef.newWTContainerRef(container);
		} catch (WTException e) {
			// A failure to build the reference is rethrown unchecked, since this setter declares
			// no checked exception.
			throw new WTRuntimeException(e);
		}
	}

	/**
	 * Superclass columns are written first, then name and container reference; readExternal reads
	 * the same keys in the same order.
	 */
	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.setString(NAME, name);
		pstore.writeObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		name = pstore.getString(NAME);
		containerReference = (WTContainerRef) pstore.readObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
	}
}
