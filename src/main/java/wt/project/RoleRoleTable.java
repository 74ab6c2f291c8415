package wt.project;

import java.util.Hashtable;

/** For each role, the role whose participants fill it. */
public class RoleRoleTable extends Hashtable<Role, Role> {
	static final long serialVersionUID = 1;
}
