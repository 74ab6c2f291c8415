package wt.iba.constraint;

import wt.util.WTException;

/** A change to soft-attribute values that their constraints refuse. */
public class IBAConstraintException extends WTException {
	static final long serialVersionUID = 1;

	public IBAConstraintException(String message) {
		super(message);
	}

	public IBAConstraintException(String resource, String key, Object[] args) {
		super(resource, key, args);
	}
}
