/*
 * Turns a class name into a type identifier, and an attribute name within a type into an attribute
 * or association identifier. Class lookup, reader lookup and the association test all come from
 * TypeIdentifierUtility.
 */
package com.lorlevik.core.meta.common.impl;

import com.lorlevik.core.meta.common.AssociationTypeIdentifier;
import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.common.Identifier;
import com.lorlevik.core.meta.common.IdentifierFactory;
import com.lorlevik.core.meta.common.IllegalFormatException;
import com.lorlevik.core.meta.common.TypeIdentifier;
import com.lorlevik.core.meta.server.TypeIdentifierUtility;

/** Identifiers from logical names: a class name for a type, an attribute name within a type. */
public class LogicalIdentifierFactory implements IdentifierFactory {
	public Identifier get(String name) throws IllegalFormatException {
		TypeIdentifier type = new TypeIdentifier(name);
		// The returned class is discarded. The call is made only for any exception it throws,
		// which goes on to the caller.
		TypeIdentifierUtility.getJavaClass(type);
		return type;
	}

	public Identifier get(String name, TypeIdentifier context) throws IllegalFormatException {
		// A name counts as an attribute only if the type's class has a reader for it; any other
		// name is refused.
		if (TypeIdentifierUtility.getReader(TypeIdentifierUtility.getJavaClass(context), name) == null)
			throw new IllegalFormatException(name + " is not an attribute of " + context.getTypename());
		return TypeIdentifierUtility.isAssociation(name) ? new AssociationTypeIdentifier(context, name) : new AttributeTypeIdentifier(context, name);
	}
}
