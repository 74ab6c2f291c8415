package wt.units;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import wt.util.WTException;

/**
 * The units read from wt/units/units.properties. A units expression resolves to a factor and a
 * dimension, the exponents of the base units it is made of; two expressions of one dimension
 * convert into each other by the ratio of their factors.
 */
final class Units {
	private static final Pattern TERM = Pattern.compile("([^\\s\\d^*/-]+)\\s*\\^?\\s*(-?\\d+)?");
	private static final Properties table = new Properties();

	static {
		try (InputStream in = Units.class.getResourceAsStream("units.properties")) {
			table.load(in);
		} catch (IOException | NullPointerException e) {
			throw new ExceptionInInitializerError("wt/units/units.properties cannot be read");
		}
	}

	final double factor;
	final Map<String, Integer> dimension;

	private Units(double factor, Map<String, Integer> dimension) {
		this.factor = factor;
		this.dimension = dimension;
	}

	/** The factor and dimension of the expression; blank means a plain number. */
	static Units of(String expression) throws WTException {
		double factor = 1;
		Map<String, Integer> dimension = new TreeMap<String, Integer>();
		int sign = 1;
		for (StringTokenizer tokens = new StringTokenizer(expression == null ? "" : expression, "*/", true); tokens.hasMoreTokens();) {
			String token = tokens.nextToken().trim();
			if (token.equals("*") || token.equals("/")) {
				sign = token.equals("/") ? -1 : 1;
				continue;
			}
			if (token.isEmpty())
				continue;
			Matcher term = TERM.matcher(token);
			if (!term.matches())
				throw new WTException("Unknown units \"" + token + "\" in \"" + expression + "\"");
			int exponent = sign * (term.group(2) == null ? 1 : Integer.parseInt(term.group(2)));
			Units unit = symbol(term.group(1), expression);
			factor *= Math.pow(unit.factor, exponent);
			for (Map.Entry<String, Integer> base : unit.dimension.entrySet())
				dimension.merge(base.getKey(), base.getValue() * exponent, Integer::sum);
			dimension.values().removeIf(e -> e == 0);
		}
		return new Units(factor, dimension);
	}

	private static Units symbol(String symbol, String expression) throws WTException {
		String definition = table.getProperty(symbol);
		if (definition == null)
			throw new WTException("Unknown units \"" + symbol + "\" in \"" + expression + "\"");
		String[] parts = definition.trim().split("\\s+", 2);
		double factor = Double.parseDouble(parts[0]);
		if (parts[1].equals(symbol)) {
			Map<String, Integer> dimension = new TreeMap<String, Integer>();
			dimension.put(symbol, 1);
			return new Units(factor, dimension);
		}
		Units units = of(parts[1]);
		return new Units(factor * units.factor, units.dimension);
	}

	/** The value given in the from units, in the to units. */
	static double convert(double value, String from, String to) throws WTException {
		Units source = of(from);
		Units target = of(to);
		if (!source.dimension.equals(target.dimension))
			throw new WTException("\"" + from + "\" cannot be converted to \"" + to + "\"");
		return value * source.factor / target.factor;
	}
}
