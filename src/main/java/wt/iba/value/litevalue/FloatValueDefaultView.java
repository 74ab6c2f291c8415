package wt.iba.value.litevalue;

import java.math.BigDecimal;
import java.math.MathContext;

import wt.iba.definition.litedefinition.AttributeDefDefaultView;

/** A real number with the number of significant digits it is shown with. */
public class FloatValueDefaultView extends AbstractContextualValueDefaultView {
	static final long serialVersionUID = 1;
	private double value;
	private int precision;

	public FloatValueDefaultView(AttributeDefDefaultView definition, double value, int precision) {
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
		return FloatValueDefaultView.toText(value, precision);
	}

	// the value rounded to its significant digits; all of them when it has no precision
	static String toText(double value, int precision) {
		return precision > 0 ? new BigDecimal(value).round(new MathContext(precision)).stripTrailingZeros().toPlainString() : String.valueOf(value);
	}
}
