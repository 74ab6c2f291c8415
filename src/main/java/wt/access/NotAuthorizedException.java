package wt.access;

import wt.util.WTException;

/** The session's user may not do what was asked. */
public class NotAuthorizedException extends WTException {
	static final long serialVersionUID = 1;

	public NotAuthorizedException() {
	}

	public NotAuthorizedException(String resource, String key, Object[] args) {
		super(resource, key, args);
	}
}
