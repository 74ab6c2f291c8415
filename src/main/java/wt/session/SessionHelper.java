/*
 * Holds the session manager, fetched from ServiceFactory when the class loads, and reads the
 * locale from the current WTContext.
 */
package wt.session;

import java.util.Locale;

import wt.services.ServiceFactory;
import wt.util.WTContext;
import wt.util.WTException;

public class SessionHelper {
	public static final SessionManager manager = ServiceFactory.getService(SessionManager.class);

	public static Locale getLocale() throws WTException {
		return WTContext.getContext().getLocale();
	}
}
