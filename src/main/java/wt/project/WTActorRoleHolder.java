package wt.project;

import wt.fc.WTObject;

/** The base of the holders that assign roles to the participants of a team or a process. */
public abstract class WTActorRoleHolder extends WTObject {
	static final long serialVersionUID = 1;
}
