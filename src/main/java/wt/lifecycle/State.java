/*
 * Lists the lifecycle states as enumerated values whose localized set comes from the StateRB
 * resource. Each constant is looked up by its string value through toState, and instantiateSet
 * calls newState reflectively to build the set.
 */
package wt.lifecycle;

import java.util.Locale;

import wt.fc.EnumeratedType;

public class State extends EnumeratedType {
	static final long serialVersionUID = 1;
	static final String RESOURCE = "wt.lifecycle.StateRB";
	public static final State INWORK = toState("INWORK");
	public static final State UNDERREVIEW = toState("UNDERREVIEW");
	public static final State RELEASED = toState("RELEASED");
	public static final State CANCELLED = toState("CANCELLED");
	public static final State OBSOLETE = toState("OBSOLETE");

	protected State() {
	}

	public static State newState(int order) {
		return new State();
	}

	static EnumeratedType[] initializeLocaleSet(Locale locale) throws Throwable {
		// getMethod finds only public methods, so newState must stay public and take a single int,
		// or the lookup throws.
		return instantiateSet(State.class.getMethod("newState", int.class), RESOURCE, locale);
	}

	public static State toState(String value) {
		return (State) toEnumeratedType(value, State.class);
	}
}
