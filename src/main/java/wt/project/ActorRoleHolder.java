package wt.project;

import java.util.Enumeration;

import wt.util.WTException;

/** A role holder whose roles may also be played by whoever fills an actor role, such as a process's creator. */
public interface ActorRoleHolder extends RoleHolder {
	/** The actor roles that play the role, as they are now. */
	Enumeration getActorRoleTarget(Role role) throws WTException;

	void addActorRole(Role role, ActorRole actorRole) throws WTException;

	void deleteActorRoleTarget(Role role, ActorRole actorRole) throws WTException;
}
