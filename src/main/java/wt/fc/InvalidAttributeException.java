package wt.fc;

import wt.util.WTException;

/** An object whose attributes break its rules, reported before it is stored. */
public class InvalidAttributeException extends WTException {
	static final long serialVersionUID = 1;

	public InvalidAttributeException(String resource, String key, Object[] args) {
		super(resource, key, args);
	}

	public InvalidAttributeException(Throwable cause) {
		super(cause);
	}
}
