/*
 * Supplies WPSyncEventAuditType with the hooks EnumeratedType calls: a factory found by
 * reflection, a per-locale loader reading WPSyncEventAuditTypeRB, lookup by string and the full
 * value set as a typed array.
 */
package com.lorlevik.windchill.sync.wpsync;

import java.util.Arrays;
import java.util.Locale;

import wt.fc.EnumeratedType;

public abstract class _WPSyncEventAuditType extends EnumeratedType {
	static final String RESOURCE = "com.lorlevik.windchill.sync.wpsync.WPSyncEventAuditTypeRB";
	static final String CLASSNAME = WPSyncEventAuditType.class.getName();

	public static WPSyncEventAuditType newWPSyncEventAuditType(int position) {
		return new WPSyncEventAuditType();
	}

	static EnumeratedType[] initializeLocaleSet(Locale locale) throws Throwable {
		// The factory is found by name and int parameter, so renaming newWPSyncEventAuditType or
		// changing its signature makes this loader throw.
		return instantiateSet(WPSyncEventAuditType.class.getMethod("newWPSyncEventAuditType", int.class), RESOURCE, locale);
	}

	public static WPSyncEventAuditType toWPSyncEventAuditType(String value) {
		return (WPSyncEventAuditType) toEnumeratedType(value, WPSyncEventAuditType.class);
	}

	public static WPSyncEventAuditType[] getWPSyncEventAuditTypeSet() {
		EnumeratedType[] set = getValueSet(WPSyncEventAuditType.class);
		// Copies into a WPSyncEventAuditType array of equal length, so callers get the subtype
		// without casting each entry.
		return Arrays.copyOf(set, set.length, WPSyncEventAuditType[].class);
	}
}
