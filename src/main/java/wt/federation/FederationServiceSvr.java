package wt.federation;

public interface FederationServiceSvr {
	/** Fetches the proxy's values from its source again and saves a stored proxy. */
	void refresh(Federated object) throws FederationServicesException;

	void refreshIfStale(Federated object) throws FederationServicesException;
}
