/*
 * Holds a fixed pair of a type instance identifier and an attribute type identifier, and is
 * serializable so it can serve as the binding rule data kept in ConstraintData.
 */
package com.lorlevik.core.meta.container.common.impl;

import java.io.Serializable;

import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.common.TypeInstanceIdentifier;

/** Binds a constraint to one attribute of the type instance with this identifier. */
public class TypeInstanceEqualsBindingRuleData implements Serializable {
	static final long serialVersionUID = 1;
	private final TypeInstanceIdentifier typeInstance;
	private final AttributeTypeIdentifier attribute;

	/**
	 * Neither argument is checked, so either getter may return null.
	 */
	public TypeInstanceEqualsBindingRuleData(TypeInstanceIdentifier typeInstance, AttributeTypeIdentifier attribute) {
		this.typeInstance = typeInstance;
		this.attribute = attribute;
	}

	public TypeInstanceIdentifier getTypeInstanceIdentifier() {
		return typeInstance;
	}

	public AttributeTypeIdentifier getAttributeTypeIdentifier() {
		return attribute;
	}
}
