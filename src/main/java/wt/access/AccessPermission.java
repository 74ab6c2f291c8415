/*
 * Defines the access permission enumeration and its five named values, each resolved by key when
 * the class initializes.
 */
package wt.access;

import java.util.Locale;

import wt.fc.EnumeratedType;

public class AccessPermission extends EnumeratedType {
	static final long serialVersionUID = 1;
	static final String RESOURCE = "wt.access.AccessPermissionRB";
	/**
	 * These lookups run during class initialization, so an unchecked failure in any of them
	 * surfaces as a class initialization error.
	 */
	public static final AccessPermission READ = toAccessPermission("READ");
	public static final AccessPermission MODIFY = toAccessPermission("MODIFY");
	public static final AccessPermission CREATE = toAccessPermission("CREATE");
	public static final AccessPermission DELETE = toAccessPermission("DELETE");
	public static final AccessPermission ADMINISTRATIVE = toAccessPermission("ADMINISTRATIVE");

	protected AccessPermission() {
	}

	/**
	 * Found by reflection in initializeLocaleSet by its name and int parameter; the argument does
	 * not affect the new instance.
	 */
	public static AccessPermission newAccessPermission(int order) {
		return new AccessPermission();
	}

	static EnumeratedType[] initializeLocaleSet(Locale locale) throws Throwable {
		return instantiateSet(AccessPermission.class.getMethod("newAccessPermission", int.class), RESOURCE, locale);
	}

	public static AccessPermission toAccessPermission(String value) {
		return (AccessPermission) toEnumeratedType(value, AccessPermission.class);
	}
}
