package com.lorlevik.core.meta.type.common;

import com.lorlevik.core.meta.common.AssociationIdentifier;
import com.lorlevik.core.meta.common.AssociationTypeIdentifier;
import com.lorlevik.core.meta.common.AttributeIdentifier;
import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.common.TypeInstanceIdentifier;
import com.lorlevik.core.meta.container.common.ConstraintException;

public class TypeInstanceHelper {
	/** A new identifier for a value of the attribute, an association identifier for an association. */
	public static AttributeIdentifier newAttributeIdentifier(AttributeTypeIdentifier attribute) {
		return attribute instanceof AssociationTypeIdentifier ? new AssociationIdentifier((AssociationTypeIdentifier) attribute) : new AttributeIdentifier(attribute);
	}

	/** The identifier under which the instance refers to the target through the association, else its empty one; a new one if it has neither. */
	public static AssociationIdentifier acquireAssociationIdentifier(TypeInstance instance, AssociationTypeIdentifier association, TypeInstanceIdentifier target) {
		AssociationIdentifier empty = null;
		for (AttributeIdentifier id : instance.getAttributeIdentifiers(association))
			if (id instanceof AssociationIdentifier && target != null && target.equals(instance.get(id)))
				return (AssociationIdentifier) id;
			else if (empty == null && id instanceof AssociationIdentifier && instance.get(id) == null)
				empty = (AssociationIdentifier) id;
		return empty != null ? empty : new AssociationIdentifier(association);
	}

	/** The identifier of the attribute's one value, a new one if it has none; several values are refused. */
	public static AttributeIdentifier acquireSingleAttributeIdentifier(TypeInstance instance, AttributeTypeIdentifier attribute) throws ConstraintException {
		AttributeIdentifier[] ids = instance.getAttributeIdentifiers(attribute);
		if (ids.length > 1)
			throw new ConstraintException(attribute.getAttributeName() + " is single-valued but holds " + ids.length + " values in " + instance.getIdentifier());
		return ids.length == 1 ? ids[0] : newAttributeIdentifier(attribute);
	}
}
