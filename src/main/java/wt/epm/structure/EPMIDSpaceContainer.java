/*
 * Records which ID space a container belongs to and persists that pair as a datastore row. The
 * factory binds the container reference once, since no setter for it exists, while the space name
 * is set later and stays null until then.
 */
package wt.epm.structure;

import java.sql.SQLException;

import wt.fc.WTObject;
import wt.inf.container.WTContainerRef;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;

/** A container's place in an ID space: the space within which its CAD names are unique. */
public class EPMIDSpaceContainer extends WTObject {
	static final long serialVersionUID = 1;
	public static final String SPACE_NAME = "spaceName";
	public static final String CONTAINER_REFERENCE = "containerReference";
	String spaceName;
	WTContainerRef containerReference;

	public static EPMIDSpaceContainer newEPMIDSpaceContainer(WTContainerRef containerReference) throws WTException {
		EPMIDSpaceContainer container = new EPMIDSpaceContainer();
		container.initialize();
		container.containerReference = containerReference;
		return container;
	}

	public String getSpaceName() {
		return spaceName;
	}

	public void setSpaceName(String spaceName) {
		this.spaceName = spaceName;
	}

	public WTContainerRef getContainerReference() {
		return containerReference;
	}

	/**
	 * Writes the superclass columns first, then the space name and the container reference;
	 * readExternal takes them back under the same keys in the same order.
	 */
	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.setString(SPACE_NAME, spaceName);
		pstore.writeObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		spaceName = pstore.getString(SPACE_NAME);
		containerReference = (WTContainerRef) pstore.readObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
	}
}
