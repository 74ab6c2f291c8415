package wt.federation;

import java.util.Hashtable;
import java.util.Vector;

/** A remote source system, asked through its tasks. */
public interface FederatedService {
	ServiceIdentifier getServiceId();

	/** The URL that runs the task with the arguments. */
	String getActionURL(String taskName, Hashtable args) throws FederationServicesException;

	/** For each attribute of the source object, its values. */
	Hashtable retrieveAttributes(String sourceObjectId) throws FederationServicesException;

	/** The source object's content links, as URLData. */
	Vector retrieveContents(String sourceObjectId) throws FederationServicesException;

	/** The objects the source relates to the source object by the connector, as proxies of the class. */
	Vector navigate(String sourceObjectId, String connectorName, Class targetClass) throws FederationServicesException;
}
