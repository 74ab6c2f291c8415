/*
 * Holds a true/false soft-attribute value with optional reference context; its display text comes
 * from String.valueOf, so it is "true" or "false" rather than a localized word.
 */
package wt.iba.value.litevalue;

import wt.iba.definition.litedefinition.AttributeDefDefaultView;

public class BooleanValueDefaultView extends AbstractContextualValueDefaultView {
	static final long serialVersionUID = 1;
	private boolean value;

	public BooleanValueDefaultView(AttributeDefDefaultView definition, boolean value) {
		super(definition);
		this.value = value;
	}

	public boolean isValue() {
		return value;
	}

	public void setValue(boolean value) {
		this.value = value;
	}

	public String getLocalizedDisplayString() {
		return String.valueOf(value);
	}
}
