/*
 * Holds the server federation service and tells whether a proxy's cached source values must be
 * fetched again.
 */
package wt.federation;

import wt.services.ServiceFactory;

public class FederationServerHelper {
	public static final FederationServiceSvr service = ServiceFactory.getService(FederationServiceSvr.class);

	/** Never fetched, or past its expiration time. */
	public static boolean isStale(Federated object) {
		// An expiration time of -1 or below never passes, so such a proxy is stale only when its
		// refresh time is 0 or less.
		return object.getRefreshTime() <= 0 || object.getExpirationTime() >= 0 && System.currentTimeMillis() >= object.getExpirationTime();
	}
}
