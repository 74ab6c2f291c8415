/*
 * Reports a failed URL robot request as a WfException, built from a message key and arguments, a
 * cause, or both.
 */
package wt.workflow.robots;

import wt.workflow.WfException;

/** A URL robot's request that could not be made. */
public class FailedURLException extends WfException {
	static final long serialVersionUID = 1;

	public FailedURLException(String resource, String key, Object[] args) {
		super(resource, key, args);
	}

	public FailedURLException(Throwable cause) {
		super(cause);
	}

	public FailedURLException(Throwable cause, String resource, String key, Object[] args) {
		super(cause, resource, key, args);
	}
}
