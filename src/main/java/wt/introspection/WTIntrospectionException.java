/*
 * Checked exception for failed introspection lookups, passing resource, key and arguments straight
 * to WTException.
 */
package wt.introspection;

import wt.util.WTException;

public class WTIntrospectionException extends WTException {
	static final long serialVersionUID = 1;

	public WTIntrospectionException(String resource, String key, Object[] args) {
		super(resource, key, args);
	}
}
