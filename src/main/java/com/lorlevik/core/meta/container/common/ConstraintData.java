package com.lorlevik.core.meta.container.common;

import java.io.Serializable;

/** The data a constraint is configured with, and the data of the rule that binds it to its target. */
public class ConstraintData implements Serializable {
	static final long serialVersionUID = 1;
	private final Object constraintData;
	private final Object bindingRuleData;

	public ConstraintData(Object constraintData, Object bindingRuleData) {
		this.constraintData = constraintData;
		this.bindingRuleData = bindingRuleData;
	}

	public Object getConstraintData() {
		return constraintData;
	}

	public Object getBindingRuleData() {
		return bindingRuleData;
	}
}
