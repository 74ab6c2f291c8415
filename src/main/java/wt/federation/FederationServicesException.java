/*
 * The checked error raised by federation code; it wraps a cause and may also carry a resource key
 * with its message arguments.
 */
package wt.federation;

import wt.util.WTException;

public class FederationServicesException extends WTException {
	static final long serialVersionUID = 1;

	public FederationServicesException(Throwable cause) {
		super(cause);
	}

	public FederationServicesException(Throwable cause, String resource, String key, Object[] args) {
		super(cause, resource, key, args);
	}
}
