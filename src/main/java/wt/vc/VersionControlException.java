/*
 * Wraps a version-control failure as a checked WTException.
 */
package wt.vc;

import wt.util.WTException;

public class VersionControlException extends WTException {
	static final long serialVersionUID = 1;

	public VersionControlException(Throwable cause) {
		super(cause);
	}
}
