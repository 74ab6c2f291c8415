/*
 * Holds a whole-number soft-attribute value as a long, with optional reference context.
 */
package wt.iba.value.litevalue;

import wt.iba.definition.litedefinition.AttributeDefDefaultView;

public class IntegerValueDefaultView extends AbstractContextualValueDefaultView {
	static final long serialVersionUID = 1;
	private long value;

	public IntegerValueDefaultView(AttributeDefDefaultView definition, long value) {
		super(definition);
		this.value = value;
	}

	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}

	public String getLocalizedDisplayString() {
		// Plain decimal digits from String.valueOf, so -42 shows as "-42", with no grouping or
		// locale formatting.
		return String.valueOf(value);
	}
}
