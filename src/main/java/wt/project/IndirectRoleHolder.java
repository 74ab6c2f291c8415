package wt.project;

import wt.util.WTPropertyVetoException;

/** A role holder whose roles are filled by whoever plays another role. */
public interface IndirectRoleHolder {
	RoleRoleTable getRoleRoleMap();

	void setRoleRoleMap(RoleRoleTable roleRoleMap) throws WTPropertyVetoException;
}
