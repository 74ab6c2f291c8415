package wt.workflow.robots;

import wt.workflow.WfException;

/** An application robot's program that could not be run or ended with an error. */
public class FailedApplicationException extends WfException {
	static final long serialVersionUID = 1;

	public FailedApplicationException(String resource, String key, Object[] args) {
		super(resource, key, args);
	}

	public FailedApplicationException(Throwable cause, String resource, String key, Object[] args) {
		super(cause, resource, key, args);
	}
}
