/*
 * Lists the lifecycle transitions, such as promote and revise, as enumerated values localized from
 * the TransitionRB resource. Each constant is found by its string value through toTransition, and
 * instantiateSet builds the locale set by calling newTransition reflectively.
 */
package wt.lifecycle;

import java.util.Locale;

import wt.fc.EnumeratedType;

public class Transition extends EnumeratedType {
	static final long serialVersionUID = 1;
	static final String RESOURCE = "wt.lifecycle.TransitionRB";
	public static final Transition CHANGE = toTransition("CHANGE");
	public static final Transition PRODUCTION_RELEASED = toTransition("PRODUCTION_RELEASED");
	public static final Transition OBSOLESCENCE = toTransition("OBSOLESCENCE");
	public static final Transition PROMOTE = toTransition("PROMOTE");
	public static final Transition REVISE = toTransition("REVISE");

	protected Transition() {
	}

	public static Transition newTransition(int order) {
		return new Transition();
	}

	static EnumeratedType[] initializeLocaleSet(Locale locale) throws Throwable {
		// The factory is found by name with one int parameter, so renaming newTransition, changing
		// that parameter or making it non-public breaks building the set.
		return instantiateSet(Transition.class.getMethod("newTransition", int.class), RESOURCE, locale);
	}

	/**
	 * The cast relies on toEnumeratedType returning a Transition when asked for Transition.class.
	 */
	public static Transition toTransition(String value) {
		return (Transition) toEnumeratedType(value, Transition.class);
	}
}
