/*
 * Provides export format enumeration lookups: a locale's values are built from the resource bundle
 * via a reflected factory, and a value is found by key or all are returned as an ExportFormatType
 * array.
 */
package com.lorlevik.windchill.wp.delivery;

import java.util.Arrays;
import java.util.Locale;

import wt.fc.EnumeratedType;

public abstract class _ExportFormatType extends EnumeratedType {
	static final String RESOURCE = "com.lorlevik.windchill.wp.delivery.ExportFormatTypeRB";
	static final String CLASSNAME = ExportFormatType.class.getName();

	public static ExportFormatType newExportFormatType(int position) {
		return new ExportFormatType();
	}

	static EnumeratedType[] initializeLocaleSet(Locale locale) throws Throwable {
		return instantiateSet(ExportFormatType.class.getMethod("newExportFormatType", int.class), RESOURCE, locale);
	}

	/**
	 * The cast fails with ClassCastException if the lookup returns a value of another enumerated
	 * class.
	 */
	public static ExportFormatType toExportFormatType(String value) {
		return (ExportFormatType) toEnumeratedType(value, ExportFormatType.class);
	}

	public static ExportFormatType[] getExportFormatTypeSet() {
		EnumeratedType[] set = getValueSet(ExportFormatType.class);
		return Arrays.copyOf(set, set.length, ExportFormatType[].class);
	}
}
