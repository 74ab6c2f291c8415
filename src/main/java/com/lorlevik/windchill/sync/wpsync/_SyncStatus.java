/*
 * Supplies SyncStatus with the reflective factory, the locale loader over the SyncStatusRB bundle,
 * the lookup by string and a typed copy of all its values.
 */
package com.lorlevik.windchill.sync.wpsync;

import java.util.Arrays;
import java.util.Locale;

import wt.fc.EnumeratedType;

public abstract class _SyncStatus extends EnumeratedType {
	static final String RESOURCE = "com.lorlevik.windchill.sync.wpsync.SyncStatusRB";
	static final String CLASSNAME = SyncStatus.class.getName();

	public static SyncStatus newSyncStatus(int position) {
		return new SyncStatus();
	}

	static EnumeratedType[] initializeLocaleSet(Locale locale) throws Throwable {
		return instantiateSet(SyncStatus.class.getMethod("newSyncStatus", int.class), RESOURCE, locale);
	}

	public static SyncStatus toSyncStatus(String value) {
		return (SyncStatus) toEnumeratedType(value, SyncStatus.class);
	}

	public static SyncStatus[] getSyncStatusSet() {
		EnumeratedType[] set = getValueSet(SyncStatus.class);
		// Arrays.copyOf retypes the base array to SyncStatus[]; an entry of another type would
		// raise ArrayStoreException.
		return Arrays.copyOf(set, set.length, SyncStatus[].class);
	}
}
