package com.lorlevik.core.meta.common;

/** One value of an association: the identifier of the object referred to. */
public class AssociationIdentifier extends AttributeIdentifier {
	static final long serialVersionUID = 1;

	public AssociationIdentifier(AssociationTypeIdentifier attribute) {
		super(attribute);
	}
}
