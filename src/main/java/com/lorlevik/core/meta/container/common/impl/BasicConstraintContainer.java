/*
 * Maps each constraint identifier to its data in a LinkedHashMap, so get works by identifier
 * equality and the listing follows the order in which identifiers first arrived.
 */
package com.lorlevik.core.meta.container.common.impl;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import com.lorlevik.core.meta.common.ConstraintIdentifier;
import com.lorlevik.core.meta.container.common.ConstraintContainer;
import com.lorlevik.core.meta.container.common.ConstraintData;

/** Constraints in the order they were put; putting an identifier again replaces its data. */
public class BasicConstraintContainer implements ConstraintContainer, Serializable {
	static final long serialVersionUID = 1;
	/**
	 * Putting a key that is already present keeps its first position, and the map accepts null
	 * keys and null data.
	 */
	private final Map<ConstraintIdentifier, ConstraintData> constraints = new LinkedHashMap<ConstraintIdentifier, ConstraintData>();

	public void put(ConstraintIdentifier identifier, ConstraintData data) {
		constraints.put(identifier, data);
	}

	public ConstraintData get(ConstraintIdentifier identifier) {
		return constraints.get(identifier);
	}

	public ConstraintIdentifier[] getConstraintIdentifiers() {
		// Gives a new array on each call, and an empty one when nothing was put.
		return constraints.keySet().toArray(new ConstraintIdentifier[0]);
	}
}
