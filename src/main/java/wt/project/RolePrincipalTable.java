/*
 * Keeps, for each role, a list of references to the principals that play it. add skips a null
 * principal and one already listed under that role, matching by PersistenceHelper.equals, so each
 * principal appears once per role; delete removes every match and drops the role's entry when its
 * list empties.
 */
package wt.project;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import wt.fc.PersistenceHelper;
import wt.org.WTPrincipal;
import wt.org.WTPrincipalReference;
import wt.util.WTException;

/** For each role, the principals that play it, each once. */
public class RolePrincipalTable extends Hashtable<Role, Vector<WTPrincipalReference>> {
	static final long serialVersionUID = 1;

	public Enumeration principals(Role role) {
		Vector<WTPrincipalReference> principals = get(role);
		// Returns an enumeration over a copy, so later adds and deletes do not change what the
		// caller walks; a role with no entry gives an empty enumeration.
		return (principals == null ? new Vector<WTPrincipalReference>() : new Vector<WTPrincipalReference>(principals)).elements();
	}

	public void add(Role role, WTPrincipal principal) throws WTException {
		if (principal == null || contains(role, principal))
			return;
		computeIfAbsent(role, key -> new Vector<WTPrincipalReference>()).add(WTPrincipalReference.newWTPrincipalReference(principal));
	}

	public void delete(Role role, WTPrincipal principal) {
		Vector<WTPrincipalReference> principals = get(role);
		if (principals == null)
			return;
		principals.removeIf(each -> PersistenceHelper.equals(principal, each.getPrincipal()));
		if (principals.isEmpty())
			remove(role);
	}

	private boolean contains(Role role, WTPrincipal principal) {
		Vector<WTPrincipalReference> principals = get(role);
		if (principals != null)
			for (WTPrincipalReference each : principals)
				if (PersistenceHelper.equals(principal, each.getPrincipal()))
					return true;
		return false;
	}
}
