/*
 * Gathers into an AttributeContainerSpec the attribute type identifiers read by a rule value's
 * arguments. It descends recursively into nested values and into the definitions of referenced
 * variables, and resolves each attribute by its id against the given type through TypeHelper.
 */
package com.lorlevik.core.rule.server.delegate.init;

import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.common.IllegalFormatException;
import com.lorlevik.core.meta.common.TypeIdentifier;
import com.lorlevik.core.meta.container.common.AttributeContainerSpec;

import wt.inf.container.WTContainerRef;
import wt.rule.init.AlgoValue;
import wt.rule.init.Attr;
import wt.rule.init.VarRef;

public class AttributeValuesHelper {
	/** A spec naming every attribute the value's arguments read, those of nested values and variables included. */
	public static AttributeContainerSpec getArgFilter(AlgoValue value, TypeIdentifier type, WTContainerRef container) throws IllegalFormatException {
		AttributeContainerSpec spec = new AttributeContainerSpec();
		addArgs(value, type, spec);
		return spec;
	}

	private static void addArgs(AlgoValue value, TypeIdentifier type, AttributeContainerSpec spec) throws IllegalFormatException {
		// Arguments of any other kind add nothing, and a variable referenced twice has its
		// definition walked twice.
		for (Object arg : value.getArgs()) {
			if (arg instanceof Attr)
				spec.putEntry(getAttrTypeId((Attr) arg, type));
			else if (arg instanceof AlgoValue)
				addArgs((AlgoValue) arg, type, spec);
			else if (arg instanceof VarRef)
				addArgs(((VarRef) arg).getDefinition(), type, spec);
		}
	}

	public static AttributeTypeIdentifier getAttrTypeId(Attr attr, TypeIdentifier type) throws IllegalFormatException {
		// Resolution, including any IllegalFormatException, is left entirely to TypeHelper.getATI.
		return TypeHelper.getATI(type, attr.getId());
	}
}
