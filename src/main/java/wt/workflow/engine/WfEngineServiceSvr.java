package wt.workflow.engine;

import java.sql.Timestamp;

import wt.util.WTException;

/** The engine's queue and timer, and the events it is told of. */
public interface WfEngineServiceSvr {
	/** Carries out the transition after the current transaction; a START waits for the activity's time to start. */
	void queueStateChange(WfExecutionObject object, WfTransition transition, boolean immediate, boolean afterCommit);

	void queueTimeEvent(WfExecutionObject object, Timestamp time, WfTransition transition);

	void changeDataEvent(WfProcess process, ProcessData oldContext);

	void executionErrorEvent(WfExecutionObject object, WTException error);
}
