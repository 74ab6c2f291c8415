package com.lorlevik.core.meta.common;

/** An attribute that refers to another object, named "role.id" ("container.id"). */
public class AssociationTypeIdentifier extends AttributeTypeIdentifier {
	static final long serialVersionUID = 1;

	public AssociationTypeIdentifier(TypeIdentifier context, String attributeName) {
		super(context, attributeName);
	}
}
