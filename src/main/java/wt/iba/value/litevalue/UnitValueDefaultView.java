/*
 * Holds a measurement together with the number of significant digits to show it with, plus
 * optional reference context; no unit text is stored or shown here.
 */
package wt.iba.value.litevalue;

import wt.iba.definition.litedefinition.AttributeDefDefaultView;

/** A measured quantity in the base unit of its definition, with its significant digits. */
public class UnitValueDefaultView extends AbstractContextualValueDefaultView {
	static final long serialVersionUID = 1;
	private double value;
	private int precision;

	public UnitValueDefaultView(AttributeDefDefaultView definition, double value, int precision) {
		super(definition);
		this.value = value;
		this.precision = precision;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public int getPrecision() {
		return precision;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	public String getLocalizedDisplayString() {
		// Shares FloatValueDefaultView's rounding: with precision 3, 1234.5 rounds to 1.23E+3 and
		// prints plainly as "1230", while a precision of 0 or less gives "1234.5" from
		// String.valueOf.
		return FloatValueDefaultView.toText(value, precision);
	}
}
