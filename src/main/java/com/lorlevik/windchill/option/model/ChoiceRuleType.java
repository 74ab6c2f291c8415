package com.lorlevik.windchill.option.model;

import com.lorlevik.windchill.annotations.metadata.GenAsEnumeratedType;

/** The kind of a choice rule, such as a rule that excludes choices. */
@GenAsEnumeratedType
public class ChoiceRuleType extends _ChoiceRuleType {
	static final long serialVersionUID = 1;
	public static final ChoiceRuleType EXCLUDE = toChoiceRuleType("EXCLUDE");

	protected ChoiceRuleType() {
	}
}
