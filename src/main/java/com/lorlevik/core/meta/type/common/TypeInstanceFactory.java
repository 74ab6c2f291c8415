package com.lorlevik.core.meta.type.common;

import com.lorlevik.core.meta.common.TypeInstanceIdentifier;

public class TypeInstanceFactory {
	/** An instance for the identifier, holding no values yet. */
	public static TypeInstance newTypeInstance(TypeInstanceIdentifier identifier) {
		return new TypeInstance(identifier);
	}
}
