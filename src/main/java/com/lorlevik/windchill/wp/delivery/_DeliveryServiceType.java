/*
 * Supplies the delivery service enumeration's lookups: per-locale value sets come from the
 * resource bundle through a factory found by reflection, and single values are fetched by key.
 */
package com.lorlevik.windchill.wp.delivery;

import java.util.Arrays;
import java.util.Locale;

import wt.fc.EnumeratedType;

public abstract class _DeliveryServiceType extends EnumeratedType {
	static final String RESOURCE = "com.lorlevik.windchill.wp.delivery.DeliveryServiceTypeRB";
	static final String CLASSNAME = DeliveryServiceType.class.getName();

	public static DeliveryServiceType newDeliveryServiceType(int position) {
		return new DeliveryServiceType();
	}

	static EnumeratedType[] initializeLocaleSet(Locale locale) throws Throwable {
		return instantiateSet(DeliveryServiceType.class.getMethod("newDeliveryServiceType", int.class), RESOURCE, locale);
	}

	public static DeliveryServiceType toDeliveryServiceType(String value) {
		return (DeliveryServiceType) toEnumeratedType(value, DeliveryServiceType.class);
	}

	public static DeliveryServiceType[] getDeliveryServiceTypeSet() {
		// Arrays.copyOf with a target array type returns a new DeliveryServiceType[]; an element
		// of any other type would raise ArrayStoreException.
		EnumeratedType[] set = getValueSet(DeliveryServiceType.class);
		return Arrays.copyOf(set, set.length, DeliveryServiceType[].class);
	}
}
