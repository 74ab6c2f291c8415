/*
 * Supplies the static side of an enumerated type whose values are built from the resource named by
 * RESOURCE for a given locale. The inherited instantiateSet calls the factory below by reflection
 * for each value, and the lookup and set methods delegate to the EnumeratedType base before
 * casting to the subclass.
 */
package com.lorlevik.windchill.enterprise.generic.common;

import java.util.Arrays;
import java.util.Locale;

import wt.fc.EnumeratedType;

public abstract class _GPSParameterGroupAlignment extends EnumeratedType {
	static final String RESOURCE = "com.lorlevik.windchill.enterprise.generic.common.GPSParameterGroupAlignmentRB";
	static final String CLASSNAME = GPSParameterGroupAlignment.class.getName();

	public static GPSParameterGroupAlignment newGPSParameterGroupAlignment(int position) {
		return new GPSParameterGroupAlignment();
	}

	static EnumeratedType[] initializeLocaleSet(Locale locale) throws Throwable {
		// The method name and the int parameter type must match newGPSParameterGroupAlignment
		// exactly, or getMethod throws NoSuchMethodException.
		return instantiateSet(GPSParameterGroupAlignment.class.getMethod("newGPSParameterGroupAlignment", int.class), RESOURCE, locale);
	}

	public static GPSParameterGroupAlignment toGPSParameterGroupAlignment(String value) {
		return (GPSParameterGroupAlignment) toEnumeratedType(value, GPSParameterGroupAlignment.class);
	}

	public static GPSParameterGroupAlignment[] getGPSParameterGroupAlignmentSet() {
		EnumeratedType[] set = getValueSet(GPSParameterGroupAlignment.class);
		// copyOf with an array class retypes the base-class array; an element of any other class
		// would raise ArrayStoreException.
		return Arrays.copyOf(set, set.length, GPSParameterGroupAlignment[].class);
	}
}
