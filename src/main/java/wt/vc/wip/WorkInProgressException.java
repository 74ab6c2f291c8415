package wt.vc.wip;

import wt.util.WTException;

/** A check-out, check-in or undo that the iteration's check-out state does not allow. */
public class WorkInProgressException extends WTException {
	static final long serialVersionUID = 1;

	public WorkInProgressException(String resource, String key, Object[] args) {
		super(resource, key, args);
	}
}
