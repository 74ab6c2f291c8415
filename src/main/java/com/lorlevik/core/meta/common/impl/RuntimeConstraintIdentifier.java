/*
 * Names one runtime constraint as an application instance holds it, either for one instance or for
 * none. The external form joins the definition, the instance and the application with "~~".
 */
package com.lorlevik.core.meta.common.impl;

import com.lorlevik.core.meta.common.ApplicationIdentifier;
import com.lorlevik.core.meta.common.ConstraintIdentifier;
import com.lorlevik.core.meta.common.DefinitionIdentifier;
import com.lorlevik.core.meta.common.InstanceIdentifier;

/** A runtime constraint as an application holds it, for an instance or, with none, for any. */
public class RuntimeConstraintIdentifier extends InstanceIdentifier implements ConstraintIdentifier {
	static final long serialVersionUID = 1;
	private final RuntimeConstraintTypeIdentifier definition;
	private final InstanceIdentifier instance;
	private final ApplicationIdentifier application;

	public RuntimeConstraintIdentifier(RuntimeConstraintTypeIdentifier definition, InstanceIdentifier instance, ApplicationIdentifier application) {
		this.definition = definition;
		this.instance = instance;
		this.application = application;
	}

	public DefinitionIdentifier getDefinitionIdentifier() {
		return definition;
	}

	public String toExternalForm() {
		// With no instance, "~~~~" sits between the definition and the application, which keeps
		// the three parts in fixed positions.
		return definition.toExternalForm() + "~~" + (instance == null ? "" : instance.toExternalForm()) + "~~" + application.toExternalForm();
	}
}
