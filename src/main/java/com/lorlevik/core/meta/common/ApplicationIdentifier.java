/*
 * Names one instance of an application by pairing the application's identifier with a name; the
 * two external forms are joined by "~~", as in WCAPP|a~~WCAPPI|b.
 */
package com.lorlevik.core.meta.common;

/** One instance of an application; written "WCAPP|definition~~WCAPPI|instance". */
public class ApplicationIdentifier extends InstanceIdentifier {
	static final long serialVersionUID = 1;
	static final String PREFIX = "WCAPPI|";
	private final ApplicationTypeIdentifier definition;
	private final String name;

	public ApplicationIdentifier(ApplicationTypeIdentifier definition, String name) {
		this.definition = definition;
		this.name = name;
	}

	public DefinitionIdentifier getDefinitionIdentifier() {
		return definition;
	}

	public String toExternalForm() {
		return definition.toExternalForm() + "~~" + PREFIX + name;
	}
}
