/*
 * A named project, filed in a folder, that holds the principals playing each role. Its name can be
 * set directly only before it is stored; after that it changes through ProjectIdentity, whose
 * setToObject writes the name back. setProjectLocation stores a new project and moves it into a
 * folder by replacing its membership links. The folder accessors delegate to FolderHelper and turn
 * its checked exceptions into runtime ones.
 */
package wt.project;

import java.sql.SQLException;
import java.util.Enumeration;

import wt.fc.IdentificationObject;
import wt.fc.Identified;
import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.fc.WTObject;
import wt.folder.CabinetReference;
import wt.folder.Folder;
import wt.folder.FolderHelper;
import wt.folder.FolderMemberLink;
import wt.folder.FolderMembership;
import wt.folder.Foldered;
import wt.folder.folderResource;
import wt.org.WTPrincipal;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.util.WTRuntimeException;

/** A named project with a description; while disabled it is not offered for use. It lives in a folder. */
public class Project extends WTObject implements RoleHolder, Foldered, Identified {
	static final long serialVersionUID = 1;
	public static final String NAME = "name";
	public static final String DESCRIPTION = "description";
	public static final String ENABLED = "enabled";
	public static final String PARTICIPANTS = "participants";
	String name;
	String description;
	/**
	 * A new project starts enabled, and readExternal later overwrites the flag from the stored
	 * row.
	 */
	boolean enabled = true;
	/**
	 * Starts empty so that role lookups work on a new project, and the whole table is serialized
	 * into one column.
	 */
	RolePrincipalTable participants = new RolePrincipalTable();

	public static Project newProject() throws WTException {
		Project project = new Project();
		project.initialize();
		return project;
	}

	public String getName() {
		return name;
	}

	/** Names a project that is not stored yet; a stored one is renamed through the identity service. */
	public void setProjectIdentity(String name) throws WTException {
		// Renaming a stored project here is refused with resource key 1, and the message includes
		// the current name.
		if (PersistenceHelper.isPersistent(this))
			throw new WTException("wt.project.projectResource", "1", new Object[] { this.name });
		this.name = name;
	}

	public String getIdentity() {
		return name;
	}

	public IdentificationObject getIdentificationObject() throws WTException {
		return ProjectIdentity.newProjectIdentity(this);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) throws WTPropertyVetoException {
		this.description = description;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) throws WTPropertyVetoException {
		this.enabled = enabled;
	}

	/** Files the project in the folder at the location, storing it first when it is new; gives back the stored project. */
	public Project setProjectLocation(String location) throws WTException {
		Folder folder = FolderHelper.service.getFolder(location);
		// A new project is stored first because the membership link needs a persistent member. The
		// stored copy is the one used for the link and returned.
		Project stored = PersistenceHelper.isPersistent(this) ? this : (Project) PersistenceHelper.manager.store(this);
		// Removes every current membership link before linking the new folder, so moving a project
		// does not leave it in two folders. A project that was never filed has no links to remove.
		for (QueryResult links = PersistenceHelper.manager.navigate(stored, FolderMembership.FOLDER_ROLE, FolderMembership.class, false); links.hasMoreElements();)
			PersistenceHelper.manager.delete((Persistable) links.nextElement());
		PersistenceHelper.manager.store(FolderMemberLink.newFolderMemberLink(folder, stored));
		return stored;
	}

	public String getLocation() {
		try {
			return FolderHelper.getLocation(this);
		} catch (WTException e) {
			// A lookup failure becomes an unchecked exception with folder resource key 40. The two
			// accessors below do the same with keys 42 and 41.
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

	/** The principals that play the role; changes stay in the project until it is saved. */
	public Enumeration getPrincipals(Role role) {
		return participants.principals(role);
	}

	public void addPrincipal(Role role, WTPrincipal principal) throws WTException {
		participants.add(role, principal);
	}

	public void deletePrincipal(Role role, WTPrincipal principal) {
		participants.delete(role, principal);
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.setString(NAME, name);
		pstore.setString(DESCRIPTION, description);
		pstore.setBoolean(ENABLED, enabled);
		pstore.setObject(PARTICIPANTS, participants);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		name = pstore.getString(NAME);
		description = pstore.getString(DESCRIPTION);
		enabled = pstore.getBoolean(ENABLED);
		// The current table is the fallback used when nothing is stored. false reads it from the
		// one serialized column that setObject wrote.
		participants = (RolePrincipalTable) pstore.readObject(PARTICIPANTS, participants, RolePrincipalTable.class, false);
	}
}
