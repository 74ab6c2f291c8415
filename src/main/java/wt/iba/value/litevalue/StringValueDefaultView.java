/*
 * Holds a text soft-attribute value with optional reference context.
 */
package wt.iba.value.litevalue;

import wt.iba.definition.litedefinition.AttributeDefDefaultView;

public class StringValueDefaultView extends AbstractContextualValueDefaultView {
	static final long serialVersionUID = 1;
	private String value;

	public StringValueDefaultView(AttributeDefDefaultView definition, String value) {
		super(definition);
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getLocalizedDisplayString() {
		// Returns the stored text unchanged, so a null value gives a null display string rather
		// than "null".
		return value;
	}
}
