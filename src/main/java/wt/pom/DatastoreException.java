/*
 * Signals a failed datastore operation, either wrapping its cause, such as an SQLException, or
 * carrying a message.
 */
package wt.pom;

import wt.util.WTException;

/** A datastore operation that failed. */
public class DatastoreException extends WTException {
	static final long serialVersionUID = 1;

	public DatastoreException(Throwable cause) {
		super(cause);
	}

	public DatastoreException(String message) {
		super(message);
	}
}
