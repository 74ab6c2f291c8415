package com.lorlevik.core.rule.server.impl;

import java.io.Serializable;

/** One constraint a rule configures: the constraint's class name and the data it is given. */
public class RuleConstraintWrapper implements Serializable {
	static final long serialVersionUID = 1;
	private final String constraint_classname;
	private final Object constraint_data;

	public RuleConstraintWrapper(String constraint_classname, Object constraint_data) {
		this.constraint_classname = constraint_classname;
		this.constraint_data = constraint_data;
	}

	public String getConstraint_classname() {
		return constraint_classname;
	}

	public Object getConstraint_data() {
		return constraint_data;
	}

	public String toString() {
		return constraint_classname + "(" + constraint_data + ")";
	}
}
