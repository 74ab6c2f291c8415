package wt.clients.project;

import wt.project.Role;

/** The client's view of the roles of a role holder. */
public class CRole {
	/** The role of the internal name, such as "REVIEWER". */
	public static Role getRole(String name) {
		return Role.toRole(name);
	}
}
