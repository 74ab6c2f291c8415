package wt.project;

import java.util.Enumeration;

import wt.org.WTPrincipal;
import wt.util.WTException;

/** Something whose roles are played by participants, such as a project. */
public interface RoleHolder {
	/** The WTPrincipalReferences of the principals that play the role, as they are now. */
	Enumeration getPrincipals(Role role) throws WTException;

	/** Adds the principal to those that play the role; null adds none. */
	void addPrincipal(Role role, WTPrincipal principal) throws WTException;

	void deletePrincipal(Role role, WTPrincipal principal) throws WTException;
}
