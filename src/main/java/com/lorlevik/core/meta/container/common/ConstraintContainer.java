package com.lorlevik.core.meta.container.common;

import com.lorlevik.core.meta.common.ConstraintIdentifier;

/** The constraints attached to a type instance, each with its data. */
public interface ConstraintContainer {
	void put(ConstraintIdentifier identifier, ConstraintData data);

	ConstraintData get(ConstraintIdentifier identifier);

	ConstraintIdentifier[] getConstraintIdentifiers();
}
