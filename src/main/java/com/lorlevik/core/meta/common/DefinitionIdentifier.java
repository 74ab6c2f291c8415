package com.lorlevik.core.meta.common;

/** Names a definition: a type, an attribute of a type or an application. */
public abstract class DefinitionIdentifier extends Identifier {
	static final long serialVersionUID = 1;
}
