package com.lorlevik.core.rule.server.delegate.init;

import java.util.Arrays;
import java.util.List;

import com.lorlevik.core.meta.common.AttributeTypeIdentifier;

/** The attributes whose values and constraints object initialization rules may configure. */
public class RuleConfigurableTypeAttribute {
	private static final List<String> IDS = Arrays.asList("number", "name", "folder.id", "lifeCycle.id");

	/** The rule id of the attribute, or null when rules do not configure it. */
	public static String getID(AttributeTypeIdentifier attribute) {
		return attribute != null && IDS.contains(attribute.getAttributeName()) ? attribute.getAttributeName() : null;
	}
}
