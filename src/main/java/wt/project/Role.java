/*
 * Enumerated project roles whose values come from the wt.project.RoleRB resource bundle. The four
 * constants are looked up by internal name through toRole, and getRoleSet copies the shared value
 * set into a typed Role array.
 */
package wt.project;

import java.util.Locale;

import wt.fc.EnumeratedType;

public class Role extends EnumeratedType {
	static final long serialVersionUID = 1;
	static final String RESOURCE = "wt.project.RoleRB";
	public static final Role SUBMITTER = toRole("SUBMITTER");
	public static final Role REVIEWER = toRole("REVIEWER");
	public static final Role PROMOTER = toRole("PROMOTER");
	public static final Role PROJECT_MANAGER = toRole("PROJECT_MANAGER");

	protected Role() {
	}

	public static Role newRole(int order) {
		return new Role();
	}

	static EnumeratedType[] initializeLocaleSet(Locale locale) throws Throwable {
		// newRole is passed to instantiateSet as the factory for each value, and its order
		// argument is ignored.
		return instantiateSet(Role.class.getMethod("newRole", int.class), RESOURCE, locale);
	}

	public static Role toRole(String value) {
		return (Role) toEnumeratedType(value, Role.class);
	}

	public static Role[] getRoleSet() {
		EnumeratedType[] set = getValueSet(Role.class);
		Role[] roles = new Role[set.length];
		System.arraycopy(set, 0, roles, 0, set.length);
		return roles;
	}
}
