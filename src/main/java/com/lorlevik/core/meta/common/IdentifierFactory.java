package com.lorlevik.core.meta.common;

/** Turns names into identifiers. */
public interface IdentifierFactory {
	Identifier get(String name) throws IllegalFormatException;

	/** The identifier of an attribute of the type. */
	Identifier get(String name, TypeIdentifier context) throws IllegalFormatException;
}
