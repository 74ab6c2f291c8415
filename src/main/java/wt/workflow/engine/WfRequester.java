package wt.workflow.engine;

import wt.util.WTException;

/** What a nested process or block reports its state changes to. */
public interface WfRequester {
	void receiveEvent(Object event) throws WTException;
}
