package wt.project;

import java.util.Enumeration;

import wt.util.WTException;
import wt.util.WTPropertyVetoException;

/** A role holder whose roles are filled by whoever plays another role. */
public interface IndirectRoleHolder {
	RoleRoleTable getRoleRoleMap();

	void setRoleRoleMap(RoleRoleTable roleRoleMap) throws WTPropertyVetoException;

	/** The roles whose participants fill the role, as they are now. */
	Enumeration getRoleTarget(Role role) throws WTException;

	void addRole(Role role, Role target) throws WTException;

	void deleteRoleTarget(Role role, Role target) throws WTException;
}
