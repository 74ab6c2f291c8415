package wt.federation;

import wt.content.ContentItem;
import wt.fc.Persistable;
import wt.fc.QueryResult;
import wt.query.QuerySpec;
import wt.util.WTException;

public interface FederationService {
	/** The service the proxy's source lives in; null when the proxy names none. */
	FederatedService getService(Federated object) throws WTException;

	/** The stored proxy of the same source object, or null. */
	Federated getPersistentInstance(Federated object) throws WTException;

	/** Stores a new proxy with the values fetched from its source. */
	Federated storeProxy(Federated object) throws WTException;

	/** The stored links of the class between the proxy and the object in the named role. */
	QueryResult findObjects(Class linkClass, Federated object, String roleName, Persistable roleObject) throws WTException;

	/** Proxies of the objects the source relates to the proxy's source object by the connector. */
	QueryResult navigate(Federated object, String connectorName, Class targetClass, boolean inherited) throws WTException;

	QueryResult navigate(Federated object, String connectorName, QuerySpec spec, boolean inherited) throws WTException;

	/** Gives the local content item the values of the source's item and saves it. */
	void syncObjects(ContentItem source, ContentItem local) throws WTException;
}
