/*
 * Names the nine states of a process, block or activity, each looked up by key through toWfState
 * when the class loads, and tests whether a state belongs to a group with includes.
 * initializeLocaleSet builds the localized set from RESOURCE by reflecting on newWfState.
 */
package wt.workflow.engine;

import java.util.Locale;

import wt.fc.EnumeratedType;

/**
 * The state of a process, block or activity. A key names its group before each "_", so OPEN and
 * CLOSED are groups that include every state whose key starts with theirs.
 */
public class WfState extends EnumeratedType {
	static final long serialVersionUID = 1;
	static final String RESOURCE = "wt.workflow.engine.WfStateRB";
	public static final WfState OPEN_RUNNING = toWfState("OPEN_RUNNING");
	public static final WfState OPEN_NOT_RUNNING_NOT_STARTED = toWfState("OPEN_NOT_RUNNING_NOT_STARTED");
	public static final WfState OPEN_NOT_RUNNING_SUSPENDED_DISABLED = toWfState("OPEN_NOT_RUNNING_SUSPENDED_DISABLED");
	public static final WfState OPEN_NOT_RUNNING_SUSPENDED_INTERMITTED = toWfState("OPEN_NOT_RUNNING_SUSPENDED_INTERMITTED");
	public static final WfState CLOSED = toWfState("CLOSED");
	public static final WfState CLOSED_COMPLETED_EXECUTED = toWfState("CLOSED_COMPLETED_EXECUTED");
	public static final WfState CLOSED_COMPLETED_NOT_EXECUTED = toWfState("CLOSED_COMPLETED_NOT_EXECUTED");
	public static final WfState CLOSED_TERMINATED = toWfState("CLOSED_TERMINATED");
	public static final WfState CLOSED_ABORTED = toWfState("CLOSED_ABORTED");

	protected WfState() {
	}

	public static WfState newWfState(int order) {
		return new WfState();
	}

	static EnumeratedType[] initializeLocaleSet(Locale locale) throws Throwable {
		return instantiateSet(WfState.class.getMethod("newWfState", int.class), RESOURCE, locale);
	}

	public static WfState toWfState(String value) {
		return (WfState) toEnumeratedType(value, WfState.class);
	}

	/**
	 * True when state is this one or its string form starts with this one's plus an underscore:
	 * CLOSED.includes(CLOSED_ABORTED) is true, but CLOSED_ABORTED.includes(CLOSED) is false, and
	 * null gives false.
	 */
	public boolean includes(WfState state) {
		return state != null && (state == this || state.toString().startsWith(toString() + "_"));
	}
}
