/*
 * Provides the static hooks the EnumeratedType framework uses for ChoiceRuleType: a factory it
 * finds by reflection, a per-locale loader reading the ChoiceRuleTypeRB bundle, and lookup of a
 * value by its string.
 */
package com.lorlevik.windchill.option.model;

import java.util.Locale;

import wt.fc.EnumeratedType;

public abstract class _ChoiceRuleType extends EnumeratedType {
	static final String RESOURCE = "com.lorlevik.windchill.option.model.ChoiceRuleTypeRB";
	static final String CLASSNAME = ChoiceRuleType.class.getName();

	/**
	 * position is not used; each call returns a new instance.
	 */
	public static ChoiceRuleType newChoiceRuleType(int position) {
		return new ChoiceRuleType();
	}

	static EnumeratedType[] initializeLocaleSet(Locale locale) throws Throwable {
		return instantiateSet(ChoiceRuleType.class.getMethod("newChoiceRuleType", int.class), RESOURCE, locale);
	}

	public static ChoiceRuleType toChoiceRuleType(String value) {
		return (ChoiceRuleType) toEnumeratedType(value, ChoiceRuleType.class);
	}
}
