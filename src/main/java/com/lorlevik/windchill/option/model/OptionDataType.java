package com.lorlevik.windchill.option.model;

import com.lorlevik.windchill.annotations.metadata.GenAsEnumeratedType;

/** The kind of value a choice has: a string, or a number with units of its quantity of measure. */
@GenAsEnumeratedType
public class OptionDataType extends _OptionDataType {
	static final long serialVersionUID = 1;
	public static final OptionDataType STRING = toOptionDataType("STRING");
	public static final OptionDataType NUMERIC = toOptionDataType("NUMERIC");

	protected OptionDataType() {
	}
}
