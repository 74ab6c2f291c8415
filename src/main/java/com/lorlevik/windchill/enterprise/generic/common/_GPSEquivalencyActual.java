/*
 * Supplies the static factory, string lookup and value-set access of the GPSEquivalencyActual
 * enumerated type, whose localized values are built through EnumeratedType from the resource named
 * here.
 */
package com.lorlevik.windchill.enterprise.generic.common;

import java.util.Arrays;
import java.util.Locale;

import wt.fc.EnumeratedType;

public abstract class _GPSEquivalencyActual extends EnumeratedType {
	static final String RESOURCE = "com.lorlevik.windchill.enterprise.generic.common.GPSEquivalencyActualRB";
	static final String CLASSNAME = GPSEquivalencyActual.class.getName();

	/**
	 * initializeLocaleSet finds this method reflectively by its name and int parameter, so
	 * renaming it or changing its signature makes getMethod fail.
	 */
	public static GPSEquivalencyActual newGPSEquivalencyActual(int position) {
		return new GPSEquivalencyActual();
	}

	static EnumeratedType[] initializeLocaleSet(Locale locale) throws Throwable {
		return instantiateSet(GPSEquivalencyActual.class.getMethod("newGPSEquivalencyActual", int.class), RESOURCE, locale);
	}

	public static GPSEquivalencyActual toGPSEquivalencyActual(String value) {
		return (GPSEquivalencyActual) toEnumeratedType(value, GPSEquivalencyActual.class);
	}

	public static GPSEquivalencyActual[] getGPSEquivalencyActualSet() {
		EnumeratedType[] set = getValueSet(GPSEquivalencyActual.class);
		// Copies the values into a new typed array on each call.
		return Arrays.copyOf(set, set.length, GPSEquivalencyActual[].class);
	}
}
