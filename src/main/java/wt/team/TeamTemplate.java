/*
 * A persistent team template holding a name, an enabled flag and a container reference. The
 * factory initializes the new object before setting its name. writeExternal and readExternal store
 * and restore the three fields under the NAME, ENABLED and CONTAINER_REFERENCE keys, after the
 * superclass's own fields.
 */
package wt.team;

import java.sql.SQLException;

import wt.fc.WTObject;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;

/** A named team to start from, in a container; only an enabled one is offered. */
public class TeamTemplate extends WTObject implements WTContained {
	static final long serialVersionUID = 1;
	public static final String NAME = "name";
	public static final String ENABLED = "enabled";
	public static final String CONTAINER_REFERENCE = "containerReference";
	String name;
	/**
	 * New templates start enabled; readExternal replaces this with the stored flag.
	 */
	boolean enabled = true;
	WTContainerRef containerReference;

	public static TeamTemplate newTeamTemplate(String name) throws WTException {
		TeamTemplate template = new TeamTemplate();
		template.initialize();
		template.name = name;
		return template;
	}

	public String getName() {
		return name;
	}

	/**
	 * The identity is the name alone, so it is null whenever the name is.
	 */
	public String getIdentity() {
		return name;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public WTContainerRef getContainerReference() {
		return containerReference;
	}

	public void setContainerReference(WTContainerRef containerReference) {
		this.containerReference = containerReference;
	}

	public WTContainer getContainer() {
		// A null reference gives a null container; otherwise the reference resolves its object.
		return containerReference == null ? null : containerReference.getContainer();
	}

	public void setContainer(WTContainer container) {
		// A null container clears the reference; otherwise a new WTContainerRef wraps it and
		// replaces any earlier reference instead of changing that one in place.
		WTContainerRef reference = null;
		if (container != null) {
			reference = new WTContainerRef();
			reference.setObject(container);
		}
		containerReference = reference;
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.setString(NAME, name);
		pstore.setBoolean(ENABLED, enabled);
		pstore.writeObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		name = pstore.getString(NAME);
		enabled = pstore.getBoolean(ENABLED);
		containerReference = (WTContainerRef) pstore.readObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
	}
}
