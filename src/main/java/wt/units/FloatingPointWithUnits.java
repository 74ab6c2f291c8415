package wt.units;

import java.io.Serializable;

import wt.util.WTException;
import wt.util.WTInvalidParameterException;

/**
 * A floating point value with units. Its value is kept in the base units of its dimension (5500 mm
 * gives 5.5, in m); the units it was given in are kept for showing it.
 */
public class FloatingPointWithUnits implements Serializable {
	static final long serialVersionUID = 1;
	private final Unit unit;
	private final double value;

	public FloatingPointWithUnits(Unit unit) {
		this.unit = unit;
		try {
			value = unit.getValue() * Units.of(unit.getUnits()).factor;
		} catch (WTException e) {
			throw new WTInvalidParameterException(e.getMessage());
		}
	}

	public double getValue() {
		return value;
	}

	public int getPrecision() {
		return unit.getPrecision();
	}

	public String getUnits() {
		return unit.getUnits();
	}

	/** The value in the units asked for. */
	public Unit toUnit(String units) throws WTException {
		return unit.convert(units);
	}

	public String toString() {
		return unit.toString();
	}
}
