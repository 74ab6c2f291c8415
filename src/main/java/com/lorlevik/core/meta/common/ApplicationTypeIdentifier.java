package com.lorlevik.core.meta.common;

/** An application that owns definitions such as runtime constraints. */
public class ApplicationTypeIdentifier extends DefinitionIdentifier {
	static final long serialVersionUID = 1;
	static final String PREFIX = "WCAPP|";
	private final String name;

	public ApplicationTypeIdentifier(String name) {
		this.name = name;
	}

	public String toExternalForm() {
		return PREFIX + name;
	}
}
