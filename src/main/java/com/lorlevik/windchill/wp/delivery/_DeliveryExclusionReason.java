/*
 * Supplies DeliveryExclusionReason with the hooks the EnumeratedType framework calls: a reflective
 * factory, a per-locale loader reading the DeliveryExclusionReasonRB bundle, lookup by string, and
 * the full value set.
 */
package com.lorlevik.windchill.wp.delivery;

import java.util.Arrays;
import java.util.Locale;

import wt.fc.EnumeratedType;

public abstract class _DeliveryExclusionReason extends EnumeratedType {
	static final String RESOURCE = "com.lorlevik.windchill.wp.delivery.DeliveryExclusionReasonRB";
	static final String CLASSNAME = DeliveryExclusionReason.class.getName();

	public static DeliveryExclusionReason newDeliveryExclusionReason(int position) {
		return new DeliveryExclusionReason();
	}

	static EnumeratedType[] initializeLocaleSet(Locale locale) throws Throwable {
		// The factory method is found by name with an int parameter, so renaming or re-signing it
		// breaks this loader.
		return instantiateSet(DeliveryExclusionReason.class.getMethod("newDeliveryExclusionReason", int.class), RESOURCE, locale);
	}

	public static DeliveryExclusionReason toDeliveryExclusionReason(String value) {
		return (DeliveryExclusionReason) toEnumeratedType(value, DeliveryExclusionReason.class);
	}

	public static DeliveryExclusionReason[] getDeliveryExclusionReasonSet() {
		EnumeratedType[] set = getValueSet(DeliveryExclusionReason.class);
		// getValueSet yields base-typed entries, so they are copied into a DeliveryExclusionReason
		// array of the same length; a foreign entry would raise ArrayStoreException.
		return Arrays.copyOf(set, set.length, DeliveryExclusionReason[].class);
	}
}
