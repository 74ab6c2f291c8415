/*
 * Holds a ratio as two doubles with optional reference context; the numbers are never divided, and
 * a zero denominator is stored as given.
 */
package wt.iba.value.litevalue;

import wt.iba.definition.litedefinition.AttributeDefDefaultView;

/** A ratio, value to denominator. */
public class RatioValueDefaultView extends AbstractContextualValueDefaultView {
	static final long serialVersionUID = 1;
	private double value;
	private double denominator;

	public RatioValueDefaultView(AttributeDefDefaultView definition, double value, double denominator) {
		super(definition);
		this.value = value;
		this.denominator = denominator;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public double getDenominator() {
		return denominator;
	}

	public void setDenominator(double denominator) {
		this.denominator = denominator;
	}

	public String getLocalizedDisplayString() {
		// Joins both numbers with a colon using Java's double formatting, so a value of 3 over a
		// denominator of 4 shows as "3.0:4.0".
		return value + ":" + denominator;
	}
}
