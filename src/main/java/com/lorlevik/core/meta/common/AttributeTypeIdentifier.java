package com.lorlevik.core.meta.common;

/** An attribute of a type, named as the type's readers name it ("name", "number"). */
public class AttributeTypeIdentifier extends DefinitionIdentifier {
	static final long serialVersionUID = 1;
	private final TypeIdentifier context;
	private final String attributeName;

	public AttributeTypeIdentifier(TypeIdentifier context, String attributeName) {
		this.context = context;
		this.attributeName = attributeName;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public String toExternalForm() {
		return context.toExternalForm() + "~ATTR|" + attributeName;
	}
}
