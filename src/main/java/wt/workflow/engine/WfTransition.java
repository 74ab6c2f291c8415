/*
 * Names the ten state changes a process, block or activity can be asked for, each looked up by key
 * through toWfTransition when the class loads; initializeLocaleSet builds the localized set from
 * RESOURCE by reflecting on newWfTransition.
 */
package wt.workflow.engine;

import java.util.Locale;

import wt.fc.EnumeratedType;

/** A change of state asked of a process, block or activity; its key is also its event name. */
public class WfTransition extends EnumeratedType {
	static final long serialVersionUID = 1;
	static final String RESOURCE = "wt.workflow.engine.WfTransitionRB";
	/**
	 * On this transition WfRobotActivity.changeState runs its robot after the state change.
	 */
	public static final WfTransition START = toWfTransition("START");
	public static final WfTransition COMPLETE = toWfTransition("COMPLETE");
	public static final WfTransition ABORT = toWfTransition("ABORT");
	public static final WfTransition TERMINATE = toWfTransition("TERMINATE");
	public static final WfTransition SKIP = toWfTransition("SKIP");
	public static final WfTransition SUSPEND = toWfTransition("SUSPEND");
	public static final WfTransition RESUME = toWfTransition("RESUME");
	public static final WfTransition DISABLE = toWfTransition("DISABLE");
	public static final WfTransition ENABLE = toWfTransition("ENABLE");
	public static final WfTransition RESET = toWfTransition("RESET");

	/**
	 * Protected, so instances come from newWfTransition or a subclass.
	 */
	protected WfTransition() {
	}

	public static WfTransition newWfTransition(int order) {
		return new WfTransition();
	}

	static EnumeratedType[] initializeLocaleSet(Locale locale) throws Throwable {
		return instantiateSet(WfTransition.class.getMethod("newWfTransition", int.class), RESOURCE, locale);
	}

	public static WfTransition toWfTransition(String value) {
		return (WfTransition) toEnumeratedType(value, WfTransition.class);
	}
}
