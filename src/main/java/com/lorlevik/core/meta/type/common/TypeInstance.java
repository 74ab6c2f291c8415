/*
 * Stores one object's attribute values and their states in two insertion-ordered maps that share
 * the same keys, so an attribute may hold several values, one per identifier. Every lookup by
 * attribute type scans those keys and matches on attribute name only, and getSingle and remove
 * build on that scan. Instances of objects reached through associations are kept apart by
 * association identifier, and a constraint container can be set independently of the values.
 */
package com.lorlevik.core.meta.type.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.lorlevik.core.meta.common.AssociationIdentifier;
import com.lorlevik.core.meta.common.AttributeIdentifier;
import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.common.TypeInstanceIdentifier;
import com.lorlevik.core.meta.container.common.ConstraintContainer;
import com.lorlevik.core.meta.container.common.IllegalContentException;
import com.lorlevik.core.meta.container.common.State;

/**
 * The attribute values of one object, each under its attribute identifier with a state, and the
 * constraints attached to them. Within an instance an attribute is known by its name, whichever
 * type of the object's hierarchy the asking identifier was made for.
 */
public class TypeInstance implements Serializable {
	static final long serialVersionUID = 1;
	private final TypeInstanceIdentifier identifier;
	/**
	 * put and remove always change both maps together, so each key here has a state, which is null
	 * only if it was put as null.
	 */
	private final Map<AttributeIdentifier, Object> values = new LinkedHashMap<AttributeIdentifier, Object>();
	private final Map<AttributeIdentifier, State> states = new LinkedHashMap<AttributeIdentifier, State>();
	/**
	 * A later merge under the same association identifier replaces the earlier instance.
	 */
	private final Map<AssociationIdentifier, TypeInstance> merged = new LinkedHashMap<AssociationIdentifier, TypeInstance>();
	private ConstraintContainer constraintContainer;

	/**
	 * Package-private, so other packages obtain instances through TypeInstanceFactory.
	 */
	TypeInstance(TypeInstanceIdentifier identifier) {
		this.identifier = identifier;
	}

	public TypeInstanceIdentifier getIdentifier() {
		return identifier;
	}

	public AttributeTypeIdentifier[] getAttributeTypeIdentifiers() {
		// Duplicates collapse by equality, so an attribute with three values appears once, at the
		// position of its first value.
		Set<AttributeTypeIdentifier> attributes = new LinkedHashSet<AttributeTypeIdentifier>();
		for (AttributeIdentifier id : values.keySet())
			attributes.add(id.getDefinitionIdentifier());
		return attributes.toArray(new AttributeTypeIdentifier[0]);
	}

	public AttributeIdentifier[] getAttributeIdentifiers(AttributeTypeIdentifier attribute) {
		List<AttributeIdentifier> found = new ArrayList<AttributeIdentifier>();
		// Returns the matches in insertion order, or an empty array when the name holds no value.
		for (AttributeIdentifier id : values.keySet())
			if (id.getDefinitionIdentifier().getAttributeName().equals(attribute.getAttributeName()))
				found.add(id);
		return found.toArray(new AttributeIdentifier[0]);
	}

	public Object get(AttributeIdentifier id) {
		return values.get(id);
	}

	public State getState(AttributeIdentifier id) {
		return states.get(id);
	}

	/** The value of a single-valued attribute; null when it has none. */
	public Object getSingle(AttributeTypeIdentifier attribute) throws IllegalContentException {
		AttributeIdentifier[] ids = getAttributeIdentifiers(attribute);
		// Several matches throw instead of choosing one: three values of name give a message
		// saying it holds 3 values.
		if (ids.length > 1)
			throw new IllegalContentException(attribute.getAttributeName() + " holds " + ids.length + " values in " + identifier);
		// A held null value also gives null, so the result does not tell an empty value from an
		// absent one.
		return ids.length == 0 ? null : values.get(ids[0]);
	}

	/** Sets a value as changed. */
	public void put(AttributeIdentifier id, Object value) {
		put(id, value, State.CHANGED);
	}

	public void put(AttributeIdentifier id, Object value, State state) {
		// An existing identifier keeps its map position while its value and state are overwritten.
		values.put(id, value);
		states.put(id, state);
	}

	/** Drops every value of the attribute. */
	public void remove(AttributeTypeIdentifier attribute) {
		// Iterating over a separate array lets the loop remove entries from the maps without
		// disturbing its own iteration.
		for (AttributeIdentifier id : getAttributeIdentifiers(attribute)) {
			values.remove(id);
			states.remove(id);
		}
	}

	/** Keeps the instance of the object an association value refers to with this instance. */
	public void merge(TypeInstance other, AssociationIdentifier association) {
		merged.put(association, other);
	}

	public TypeInstance getMerged(AssociationIdentifier association) {
		return merged.get(association);
	}

	public ConstraintContainer getConstraintContainer() {
		return constraintContainer;
	}

	public void setConstraintContainer(ConstraintContainer constraintContainer) {
		this.constraintContainer = constraintContainer;
	}

	public String toString() {
		// Prints each value by attribute name with its state, as in TypeInstance[identifier,
		// name=A (CHANGED)].
		StringBuilder text = new StringBuilder("TypeInstance[").append(identifier);
		for (Map.Entry<AttributeIdentifier, Object> entry : values.entrySet())
			text.append(", ").append(entry.getKey().getDefinitionIdentifier().getAttributeName()).append('=').append(entry.getValue())
					.append(" (").append(states.get(entry.getKey())).append(')');
		return text.append(']').toString();
	}
}
