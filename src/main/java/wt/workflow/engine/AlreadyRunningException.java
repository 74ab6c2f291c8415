package wt.workflow.engine;

import wt.workflow.WfException;

/** A START given to an execution object that runs already. */
public class AlreadyRunningException extends WfException {
	static final long serialVersionUID = 1;

	public AlreadyRunningException(String resource, String key, Object[] args) {
		super(resource, key, args);
	}
}
