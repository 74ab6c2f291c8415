package com.lorlevik.core.meta.common;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

import wt.units.FloatingPointWithUnits;
import wt.units.Unit;
import wt.util.WTException;
import wt.util.WTInvalidParameterException;

/** Reads and writes values with units as the user sees them, in a locale. */
public class DataTypesUtility {

	/** Reads a number followed by its units, such as "5,5 mm" in a German locale. */
	public static FloatingPointWithUnits toFloatingPointWithUnits(String text, Locale locale) throws WTException {
		ParsePosition position = new ParsePosition(0);
		String trimmed = text == null ? "" : text.trim();
		Number number = NumberFormat.getNumberInstance(locale).parse(trimmed, position);
		if (number == null)
			throw new WTException("\"" + text + "\" is not a number");
		return withUnits(number, trimmed.substring(0, position.getIndex()), trimmed.substring(position.getIndex()).trim());
	}

	/** Reads a number whose units are given apart. */
	public static FloatingPointWithUnits toFloatingPointWithUnits(String text, String units, Locale locale) throws WTException {
		ParsePosition position = new ParsePosition(0);
		String trimmed = text == null ? "" : text.trim();
		Number number = NumberFormat.getNumberInstance(locale).parse(trimmed, position);
		if (number == null || position.getIndex() < trimmed.length())
			throw new WTException("\"" + text + "\" is not a number");
		return withUnits(number, trimmed, units.trim());
	}

	/** The value in the units given (its own when none), rounded to its significant digits. */
	public static String toString(FloatingPointWithUnits value, String units, Locale locale) throws WTException {
		if (value == null)
			return null;
		Unit shown = value.toUnit(units == null || units.trim().isEmpty() ? value.getUnits() : units.trim());
		NumberFormat format = NumberFormat.getNumberInstance(locale);
		format.setGroupingUsed(false);
		BigDecimal number = new BigDecimal(shown.getValue());
		if (shown.getPrecision() > 0) {
			number = number.round(new MathContext(shown.getPrecision()));
			// keep the trailing zeros that count: 5.50 to three digits
			if (number.precision() < shown.getPrecision())
				number = number.setScale(number.scale() + shown.getPrecision() - number.precision());
			format.setMinimumFractionDigits(Math.max(0, number.scale()));
			format.setMaximumFractionDigits(Math.max(0, number.scale()));
		} else {
			format.setMaximumFractionDigits(15);
		}
		String text = format.format(number);
		return shown.getUnits() == null || shown.getUnits().isEmpty() ? text : text + " " + shown.getUnits();
	}

	private static FloatingPointWithUnits withUnits(Number number, String digits, String units) throws WTException {
		try {
			return new FloatingPointWithUnits(new Unit(number.doubleValue(), significantDigits(digits), units));
		} catch (WTInvalidParameterException e) {
			throw new WTException(e);
		}
	}

	/** The digits from the first one that is not a leading zero: "0.050" has two. */
	private static int significantDigits(String digits) {
		int count = 0;
		for (char c : digits.toCharArray())
			if (Character.isDigit(c) && (count > 0 || c != '0'))
				count++;
		return Math.max(count, 1);
	}
}
