/*
 * Defines the three check-out states as constants looked up by their internal values through
 * EnumeratedType, with the locale set built from the RESOURCE bundle through the
 * newWorkInProgressState factory.
 */
package wt.vc.wip;

import java.util.Locale;

import wt.fc.EnumeratedType;

/** The check-out state of an iteration: checked in, checked out (the original) or the working copy. */
public class WorkInProgressState extends EnumeratedType {
	static final long serialVersionUID = 1;
	static final String RESOURCE = "wt.vc.wip.WorkInProgressStateRB";
	public static final WorkInProgressState CHECKED_IN = toWorkInProgressState("c/i");
	public static final WorkInProgressState CHECKED_OUT = toWorkInProgressState("c/o");
	public static final WorkInProgressState WORKING = toWorkInProgressState("wrk");

	protected WorkInProgressState() {
	}

	/**
	 * Reached by reflection through getMethod below, so it must stay public and static and take a
	 * single int.
	 */
	public static WorkInProgressState newWorkInProgressState(int order) {
		return new WorkInProgressState();
	}

	static EnumeratedType[] initializeLocaleSet(Locale locale) throws Throwable {
		// Hands the superclass the factory and the bundle name; a failed lookup surfaces as the
		// declared Throwable.
		return instantiateSet(WorkInProgressState.class.getMethod("newWorkInProgressState", int.class), RESOURCE, locale);
	}

	public static WorkInProgressState toWorkInProgressState(String value) {
		// Example: "wrk" gives WORKING.
		return (WorkInProgressState) toEnumeratedType(value, WorkInProgressState.class);
	}
}
