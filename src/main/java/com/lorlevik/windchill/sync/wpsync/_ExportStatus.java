/*
 * Gives ExportStatus the reflective factory, per-locale set loader, string lookup and typed value
 * list that the EnumeratedType framework works with; texts come from the ExportStatusRB bundle.
 */
package com.lorlevik.windchill.sync.wpsync;

import java.util.Arrays;
import java.util.Locale;

import wt.fc.EnumeratedType;

public abstract class _ExportStatus extends EnumeratedType {
	static final String RESOURCE = "com.lorlevik.windchill.sync.wpsync.ExportStatusRB";
	static final String CLASSNAME = ExportStatus.class.getName();

	public static ExportStatus newExportStatus(int position) {
		return new ExportStatus();
	}

	static EnumeratedType[] initializeLocaleSet(Locale locale) throws Throwable {
		return instantiateSet(ExportStatus.class.getMethod("newExportStatus", int.class), RESOURCE, locale);
	}

	public static ExportStatus toExportStatus(String value) {
		return (ExportStatus) toEnumeratedType(value, ExportStatus.class);
	}

	public static ExportStatus[] getExportStatusSet() {
		EnumeratedType[] set = getValueSet(ExportStatus.class);
		// getValueSet returns base-typed entries, so they are copied into an ExportStatus array of
		// the same length; copyOf throws ArrayStoreException if any entry is not an ExportStatus.
		return Arrays.copyOf(set, set.length, ExportStatus[].class);
	}
}
