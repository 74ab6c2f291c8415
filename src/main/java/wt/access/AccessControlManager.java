package wt.access;

import wt.util.WTException;

/** Decides what the session's user may do with an object. */
public interface AccessControlManager {
	boolean hasAccess(Object object, AccessPermission permission) throws WTException;
}
