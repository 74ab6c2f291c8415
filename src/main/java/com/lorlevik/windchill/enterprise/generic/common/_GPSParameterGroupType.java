/*
 * Supplies the static side of an enumerated type built from the resource named by RESOURCE. The
 * inherited instantiateSet calls the factory by reflection for each value, and lookup by string
 * and the full value set delegate to EnumeratedType and are cast or retyped to the subclass.
 */
package com.lorlevik.windchill.enterprise.generic.common;

import java.util.Arrays;
import java.util.Locale;

import wt.fc.EnumeratedType;

public abstract class _GPSParameterGroupType extends EnumeratedType {
	static final String RESOURCE = "com.lorlevik.windchill.enterprise.generic.common.GPSParameterGroupTypeRB";
	static final String CLASSNAME = GPSParameterGroupType.class.getName();

	public static GPSParameterGroupType newGPSParameterGroupType(int position) {
		return new GPSParameterGroupType();
	}

	static EnumeratedType[] initializeLocaleSet(Locale locale) throws Throwable {
		// The looked-up name and int parameter must match newGPSParameterGroupType, or getMethod
		// throws NoSuchMethodException.
		return instantiateSet(GPSParameterGroupType.class.getMethod("newGPSParameterGroupType", int.class), RESOURCE, locale);
	}

	public static GPSParameterGroupType toGPSParameterGroupType(String value) {
		return (GPSParameterGroupType) toEnumeratedType(value, GPSParameterGroupType.class);
	}

	public static GPSParameterGroupType[] getGPSParameterGroupTypeSet() {
		EnumeratedType[] set = getValueSet(GPSParameterGroupType.class);
		// Retypes the base array; an element not of the subclass raises ArrayStoreException.
		return Arrays.copyOf(set, set.length, GPSParameterGroupType[].class);
	}
}
