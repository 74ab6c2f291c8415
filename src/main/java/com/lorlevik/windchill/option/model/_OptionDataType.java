/*
 * Gives OptionDataType the reflective factory, the per-locale set loader over the OptionDataTypeRB
 * bundle and the string-to-value lookup that EnumeratedType relies on.
 */
package com.lorlevik.windchill.option.model;

import java.util.Locale;

import wt.fc.EnumeratedType;

public abstract class _OptionDataType extends EnumeratedType {
	static final String RESOURCE = "com.lorlevik.windchill.option.model.OptionDataTypeRB";
	static final String CLASSNAME = OptionDataType.class.getName();

	public static OptionDataType newOptionDataType(int position) {
		return new OptionDataType();
	}

	static EnumeratedType[] initializeLocaleSet(Locale locale) throws Throwable {
		// getMethod must name newOptionDataType with an int parameter exactly, or the lookup
		// throws before any value is built.
		return instantiateSet(OptionDataType.class.getMethod("newOptionDataType", int.class), RESOURCE, locale);
	}

	public static OptionDataType toOptionDataType(String value) {
		return (OptionDataType) toEnumeratedType(value, OptionDataType.class);
	}
}
