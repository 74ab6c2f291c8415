package wt.clients.util;

import wt.util.WTException;

/** A task delegate could not carry out its task. */
public class TaskDelegateException extends WTException {
	static final long serialVersionUID = 1;

	public TaskDelegateException(String message) {
		super(message);
	}

	public TaskDelegateException(Throwable cause) {
		super(cause);
	}
}
