/*
 * Gives the delivery medium enumeration its lookups: a locale's values are built from the named
 * resource bundle through a factory found by reflection, and values are fetched by key or as a
 * whole typed set.
 */
package com.lorlevik.windchill.wp.delivery;

import java.util.Arrays;
import java.util.Locale;

import wt.fc.EnumeratedType;

public abstract class _DeliveryMediumType extends EnumeratedType {
	static final String RESOURCE = "com.lorlevik.windchill.wp.delivery.DeliveryMediumTypeRB";
	static final String CLASSNAME = DeliveryMediumType.class.getName();

	/**
	 * Looked up by its name and one int parameter in initializeLocaleSet, so renaming it or
	 * changing its signature fails only at run time.
	 */
	public static DeliveryMediumType newDeliveryMediumType(int position) {
		return new DeliveryMediumType();
	}

	static EnumeratedType[] initializeLocaleSet(Locale locale) throws Throwable {
		return instantiateSet(DeliveryMediumType.class.getMethod("newDeliveryMediumType", int.class), RESOURCE, locale);
	}

	public static DeliveryMediumType toDeliveryMediumType(String value) {
		return (DeliveryMediumType) toEnumeratedType(value, DeliveryMediumType.class);
	}

	public static DeliveryMediumType[] getDeliveryMediumTypeSet() {
		EnumeratedType[] set = getValueSet(DeliveryMediumType.class);
		return Arrays.copyOf(set, set.length, DeliveryMediumType[].class);
	}
}
