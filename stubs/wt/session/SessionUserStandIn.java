/*
 * Stand-in for the server's session and sign-in: the session acts for the user named by the
 * setting wt.session.user, else the system property user.name, kept as a user in the datastore
 * and created there on first use.
 */
package wt.session;

import java.io.IOException;

import wt.fc.PersistenceHelper;
import wt.org.OrganizationServicesHelper;
import wt.org.WTPrincipal;
import wt.org.WTPrincipalReference;
import wt.org.WTUser;
import wt.util.WTException;
import wt.util.WTProperties;

public class SessionUserStandIn implements SessionManager {
	private WTPrincipal principal;

	public synchronized WTPrincipal getPrincipal() throws WTException {
		if (principal == null) {
			try {
				setPrincipal(WTProperties.getLocalProperties().getProperty("wt.session.user", System.getProperty("user.name")));
			} catch (IOException e) {
				throw new WTException(e);
			}
		}
		return principal;
	}

	public WTPrincipalReference getPrincipalReference() throws WTException {
		return WTPrincipalReference.newWTPrincipalReference(getPrincipal());
	}

	public synchronized WTPrincipal setPrincipal(String name) throws WTException {
		WTUser user = OrganizationServicesHelper.manager.getUser(name);
		principal = user != null ? user : (WTUser) PersistenceHelper.manager.store(WTUser.newWTUser(name));
		return principal;
	}
}
