package wt.units;

import java.io.Serializable;

import wt.util.WTException;

/** A measured value: its number, how many significant digits it has, and the units it is given in. */
public class Unit implements Serializable {
	static final long serialVersionUID = 1;
	private final double value;
	private final int precision;
	private final String units;

	public Unit(double value, int precision, String units) {
		this.value = value;
		this.precision = precision;
		this.units = units;
	}

	public double getValue() {
		return value;
	}

	public int getPrecision() {
		return precision;
	}

	public String getUnits() {
		return units;
	}

	/** The same quantity in other units of its dimension, with the same significant digits. */
	public Unit convert(String toUnits) throws WTException {
		return new Unit(Units.convert(value, units, toUnits), precision, toUnits);
	}

	public String toString() {
		return units == null || units.isEmpty() ? String.valueOf(value) : value + " " + units;
	}
}
