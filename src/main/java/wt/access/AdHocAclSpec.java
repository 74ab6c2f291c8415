/*
 * Keeps a set of access permissions per role in a map that the factory creates.
 */
package wt.access;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import wt.project.Role;
import wt.util.WTException;

/** The permissions that each role gets on an object while it is in a phase. */
public class AdHocAclSpec extends _AdHocAclSpec {
	static final long serialVersionUID = 1;

	public static AdHocAclSpec newAdHocAclSpec() throws WTException {
		AdHocAclSpec spec = new AdHocAclSpec();
		spec.initialize();
		spec.rolePermissions = new HashMap<Role, HashSet<AccessPermission>>();
		return spec;
	}

	/**
	 * Needs the map set by newAdHocAclSpec; the first permission for a role creates its set, and
	 * adding a permission twice leaves one copy.
	 */
	@SuppressWarnings("unchecked")
	public void addPermission(Role role, AccessPermission permission) {
		((HashMap<Role, HashSet<AccessPermission>>) rolePermissions).computeIfAbsent(role, r -> new HashSet<AccessPermission>()).add(permission);
	}

	/**
	 * Returns a new set, empty for an unknown role, so callers cannot change the stored
	 * permissions through it.
	 */
	@SuppressWarnings("unchecked")
	public Set<AccessPermission> getPermissions(Role role) {
		Set<AccessPermission> permissions = ((HashMap<Role, HashSet<AccessPermission>>) rolePermissions).get(role);
		return permissions == null ? new HashSet<AccessPermission>() : new HashSet<AccessPermission>(permissions);
	}
}
