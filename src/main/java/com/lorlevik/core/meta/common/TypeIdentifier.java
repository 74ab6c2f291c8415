/*
 * Names a type by its class name. The external form is "TYPE|" plus the name, as in
 * TYPE|java.lang.String.
 */
package com.lorlevik.core.meta.common;

/** A type, named by its class name. */
public class TypeIdentifier extends DefinitionIdentifier {
	static final long serialVersionUID = 1;
	private final String typename;

	public TypeIdentifier(String typename) {
		this.typename = typename;
	}

	public String getTypename() {
		return typename;
	}

	public String toExternalForm() {
		return "TYPE|" + typename;
	}
}
