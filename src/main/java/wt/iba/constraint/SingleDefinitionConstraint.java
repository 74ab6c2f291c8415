package wt.iba.constraint;

import wt.iba.definition.litedefinition.AttributeDefDefaultView;

/** A constraint on the values of one attribute definition. */
public interface SingleDefinitionConstraint extends AttributeConstraint {
	AttributeDefDefaultView getAttributeDefReference();
}
