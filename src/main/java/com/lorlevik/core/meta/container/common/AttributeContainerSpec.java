package com.lorlevik.core.meta.container.common;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.lorlevik.core.meta.common.AssociationTypeIdentifier;
import com.lorlevik.core.meta.common.AttributeTypeIdentifier;

/**
 * Which attributes of a type instance to load: its entries, the attributes whose values functions
 * compute, and for an association the spec of the object it refers to.
 */
public class AttributeContainerSpec implements Serializable {
	static final long serialVersionUID = 1;
	private final Set<AttributeTypeIdentifier> entries = new LinkedHashSet<AttributeTypeIdentifier>();
	private final Set<AttributeTypeIdentifier> functionEntries = new LinkedHashSet<AttributeTypeIdentifier>();
	private final Map<AssociationTypeIdentifier, AttributeContainerSpec> subSpecs = new LinkedHashMap<AssociationTypeIdentifier, AttributeContainerSpec>();
	private boolean includeArgumentsDefault = true;
	private boolean includeConstraintsDefault = true;
	private boolean includeDescriptorsDefault = true;

	public void setIncludeArgumentsDefault(boolean include) {
		includeArgumentsDefault = include;
	}

	public void setIncludeConstraintsDefault(boolean include) {
		includeConstraintsDefault = include;
	}

	public void setIncludeDescriptorsDefault(boolean include) {
		includeDescriptorsDefault = include;
	}

	public void putEntry(AttributeTypeIdentifier attribute) {
		entries.add(attribute);
	}

	public void putFunctionEntry(AttributeTypeIdentifier attribute) {
		functionEntries.add(attribute);
	}

	public AttributeTypeIdentifier[] getContentFilter() {
		return entries.toArray(new AttributeTypeIdentifier[0]);
	}

	public AttributeTypeIdentifier[] getFunctionContentFilter() {
		return functionEntries.toArray(new AttributeTypeIdentifier[0]);
	}

	/** The spec for the object the association refers to; an empty one is made on first request. */
	public AttributeContainerSpec getSubSpec(AssociationTypeIdentifier association) {
		return subSpecs.computeIfAbsent(association, a -> new AttributeContainerSpec());
	}

	public boolean isEmpty() {
		for (AttributeContainerSpec sub : subSpecs.values())
			if (!sub.isEmpty())
				return false;
		return entries.isEmpty() && functionEntries.isEmpty();
	}
}
