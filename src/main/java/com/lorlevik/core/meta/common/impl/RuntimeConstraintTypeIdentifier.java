/*
 * Names a runtime constraint definition by its application, binding rule, constraint class name
 * and attribute name.
 */
package com.lorlevik.core.meta.common.impl;

import com.lorlevik.core.meta.common.ApplicationTypeIdentifier;
import com.lorlevik.core.meta.common.DefinitionIdentifier;

/** A constraint added at run time: its binding rule, its constraint class and the attribute it binds to. */
public class RuntimeConstraintTypeIdentifier extends DefinitionIdentifier {
	static final long serialVersionUID = 1;
	private final String bindingRule;
	private final String constraintClassname;
	private final String attributeName;
	private final ApplicationTypeIdentifier application;

	public RuntimeConstraintTypeIdentifier(String bindingRule, String constraintClassname, String attributeName, ApplicationTypeIdentifier application) {
		this.bindingRule = bindingRule;
		this.constraintClassname = constraintClassname;
		this.attributeName = attributeName;
		this.application = application;
	}

	public String getConstraintClassname() {
		return constraintClassname;
	}

	public String toExternalForm() {
		// The application's form comes first. For application a, rule r, class C and attribute n,
		// the form is WCAPP|a~RC|r|C|n.
		return application.toExternalForm() + "~RC|" + bindingRule + "|" + constraintClassname + "|" + attributeName;
	}
}
