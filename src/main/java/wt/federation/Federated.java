package wt.federation;

import java.util.Hashtable;

import wt.fc.Persistable;
import wt.fc.QueryResult;
import wt.query.QuerySpec;

/**
 * A local proxy of an object held in a remote source system. It keeps the source's values it
 * last fetched, when it fetched them, and until when they stay fresh (-1: until refreshed).
 */
public interface Federated extends Persistable {
	ServiceIdentifier getServiceId();

	void setServiceId(ServiceIdentifier serviceId);

	String getSourceObjectId();

	void setSourceObjectId(String sourceObjectId);

	String getSourceURL();

	void setSourceURL(String sourceURL);

	long getRefreshTime();

	void setRefreshTime(long refreshTime);

	long getExpirationTime();

	void setExpirationTime(long expirationTime);

	/** The source's attributes: for each name, its values. */
	Hashtable getSourceAttributes();

	FederatedService getService() throws FederationServicesException;

	/** Fetches the cached values from the source. */
	void preset() throws FederationServicesException;

	void refresh() throws FederationServicesException;

	void refreshIfStale() throws FederationServicesException;

	void update() throws FederationServicesException;

	void prepareForStore() throws FederationServicesException;

	void postStore() throws FederationServicesException;

	QueryResult findLinks(Class linkClass, String roleBName, Persistable roleB) throws FederationServicesException;

	QueryResult navigate(String connectorName, Class targetClass, boolean inherited) throws FederationServicesException;

	QueryResult navigate(String connectorName, QuerySpec spec, boolean inherited) throws FederationServicesException;
}
