/*
 * Supplies the static factory and lookups for the OperatorSearchExp enumerated type, whose values
 * for a locale are built from the resource named by RESOURCE.
 */
package wt.query.specification;

import java.util.Arrays;
import java.util.Locale;

import wt.fc.EnumeratedType;

public abstract class _OperatorSearchExp extends EnumeratedType implements SearchExpression {
	static final String RESOURCE = "wt.query.specification.OperatorSearchExpRB";
	static final String CLASSNAME = OperatorSearchExp.class.getName();

	public static OperatorSearchExp newOperatorSearchExp(int position) {
		// The position is not used; each call makes a new instance.
		return new OperatorSearchExp();
	}

	static EnumeratedType[] initializeLocaleSet(Locale locale) throws Throwable {
		return instantiateSet(OperatorSearchExp.class.getMethod("newOperatorSearchExp", int.class), RESOURCE, locale);
	}

	public static OperatorSearchExp toOperatorSearchExp(String value) {
		return (OperatorSearchExp) toEnumeratedType(value, OperatorSearchExp.class);
	}

	public static OperatorSearchExp[] getOperatorSearchExpSet() {
		EnumeratedType[] set = getValueSet(OperatorSearchExp.class);
		// Copies the generic value set into a typed array, and the copy fails if any element is
		// not an OperatorSearchExp.
		return Arrays.copyOf(set, set.length, OperatorSearchExp[].class);
	}
}
