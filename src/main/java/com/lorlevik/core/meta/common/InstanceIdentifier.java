package com.lorlevik.core.meta.common;

/** Names one instance of a definition. */
public abstract class InstanceIdentifier extends Identifier {
	static final long serialVersionUID = 1;

	public abstract DefinitionIdentifier getDefinitionIdentifier();
}
