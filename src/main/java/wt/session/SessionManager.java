package wt.session;

import wt.org.WTPrincipal;
import wt.org.WTPrincipalReference;
import wt.util.WTException;

/** Who the current session acts for. */
public interface SessionManager {
	WTPrincipal getPrincipal() throws WTException;

	WTPrincipalReference getPrincipalReference() throws WTException;

	/** Makes the named user the session's user, created on first use. */
	WTPrincipal setPrincipal(String name) throws WTException;
}
