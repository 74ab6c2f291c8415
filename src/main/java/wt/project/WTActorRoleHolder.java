/*
 * Keeps two role-keyed maps for a holder: principals per role, delegated to RolePrincipalTable,
 * and actor roles per role in a table of vectors. The add and delete methods change only these
 * in-memory maps. writeExternal saves both maps, either to an object stream in a fixed order or to
 * the persistent store under the PARTICIPANTS and ACTOR_ROLE_MAP names. The matching readExternal
 * replaces both fields with what was saved.
 */
package wt.project;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import wt.fc.WTObject;
import wt.org.WTPrincipal;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;

/**
 * The base of the holders that assign roles to the participants of a team or a process: principals
 * and actor roles, by role. Changes stay in the holder until it is saved.
 */
public abstract class WTActorRoleHolder extends WTObject implements ActorRoleHolder {
	static final long serialVersionUID = 1;
	public static final String PARTICIPANTS = "participants";
	public static final String ACTOR_ROLE_MAP = "actorRoleMap";
	RolePrincipalTable participants = new RolePrincipalTable();
	Hashtable<Role, Vector<ActorRole>> actorRoleMap = new Hashtable<Role, Vector<ActorRole>>();

	public Enumeration getPrincipals(Role role) {
		return participants.principals(role);
	}

	public void addPrincipal(Role role, WTPrincipal principal) throws wt.util.WTException {
		participants.add(role, principal);
	}

	public void deletePrincipal(Role role, WTPrincipal principal) {
		participants.delete(role, principal);
	}

	public Enumeration getActorRoleTarget(Role role) {
		Vector<ActorRole> targets = actorRoleMap.get(role);
		// Like getPrincipals, this enumerates a copy, and a role with no targets gives an empty
		// enumeration.
		return (targets == null ? new Vector<ActorRole>() : new Vector<ActorRole>(targets)).elements();
	}

	public void addActorRole(Role role, ActorRole actorRole) {
		Vector<ActorRole> targets = actorRoleMap.computeIfAbsent(role, key -> new Vector<ActorRole>());
		// Vector.contains compares by equals, so an actor role already listed for the role is not
		// added again.
		if (!targets.contains(actorRole))
			targets.add(actorRole);
	}

	public void deleteActorRoleTarget(Role role, ActorRole actorRole) {
		Vector<ActorRole> targets = actorRoleMap.get(role);
		// The entry is dropped only when a removal happened and left the list empty, so a role
		// keeps no empty vector after its last target goes.
		if (targets != null && targets.remove(actorRole) && targets.isEmpty())
			actorRoleMap.remove(role);
	}

	public void writeExternal(ObjectOutput output) throws IOException {
		super.writeExternal(output);
		output.writeObject(participants);
		output.writeObject(actorRoleMap);
	}

	@SuppressWarnings("unchecked")
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		super.readExternal(input);
		// Reads must follow the write order: the superclass state, then participants, then
		// actorRoleMap.
		participants = (RolePrincipalTable) input.readObject();
		actorRoleMap = (Hashtable<Role, Vector<ActorRole>>) input.readObject();
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.setObject(PARTICIPANTS, participants);
		pstore.setObject(ACTOR_ROLE_MAP, actorRoleMap);
	}

	@SuppressWarnings("unchecked")
	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		participants = (RolePrincipalTable) pstore.readObject(PARTICIPANTS, participants, RolePrincipalTable.class, false);
		actorRoleMap = (Hashtable<Role, Vector<ActorRole>>) pstore.readObject(ACTOR_ROLE_MAP, actorRoleMap, Hashtable.class, false);
	}
}
