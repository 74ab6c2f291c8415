/*
 * Asks a remote source system for an object's attributes, content links or related objects. It
 * builds a task URL below a base address and reads the object that URL answers. Each public fetch
 * goes through run, which adds the source object id to the arguments and builds the URL with
 * getActionURL. run then hands the URL to an InfoEngineInputStream, which reads the reply and
 * binds it through this service's translation table.
 */
package wt.federation;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;

/** A source system reached over HTTP: each task is a URL below the service's address. */
public class FederatedInfoEngineService implements FederatedService {
	static final String RETRIEVE_ATTRIBUTES = "com.lorlevik.retrieveAttributes";
	static final String RETRIEVE_CONTENTS = "com.lorlevik.retrieveContents";
	static final String NAVIGATE = "com.lorlevik.navigate";
	private final ServiceIdentifier serviceId;
	private final String address;
	private final TranslationTable translationTable = new TranslationTable();

	public FederatedInfoEngineService(ServiceIdentifier serviceId, String address) {
		this.serviceId = serviceId;
		this.address = address;
	}

	public ServiceIdentifier getServiceId() {
		return serviceId;
	}

	public TranslationTable getTranslationTable() {
		return translationTable;
	}

	public String getActionURL(String taskName, Hashtable args) {
		StringBuilder url = new StringBuilder(address).append('/').append(taskName);
		char separator = '?';
		// Arguments are sorted by key through TreeMap, so the same arguments always give the same
		// URL, and each key and value is URL-encoded as UTF-8; e.g. base address base, task t and
		// args {b=2, a=1} give base/t?a=1&b=2.
		for (Object entry : new TreeMap(args).entrySet()) {
			java.util.Map.Entry arg = (java.util.Map.Entry) entry;
			url.append(separator).append(URLEncoder.encode(String.valueOf(arg.getKey()), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(String.valueOf(arg.getValue()), StandardCharsets.UTF_8));
			separator = '&';
		}
		return url.toString();
	}

	public Hashtable retrieveAttributes(String sourceObjectId) throws FederationServicesException {
		return (Hashtable) run(RETRIEVE_ATTRIBUTES, sourceObjectId, new Hashtable());
	}

	public Vector retrieveContents(String sourceObjectId) throws FederationServicesException {
		return (Vector) run(RETRIEVE_CONTENTS, sourceObjectId, new Hashtable());
	}

	public Vector navigate(String sourceObjectId, String connectorName, Class targetClass) throws FederationServicesException {
		Hashtable args = new Hashtable();
		args.put("connectorName", connectorName);
		// The target class is sent as its group name from the translation table, the same table
		// the reply's records are bound with.
		args.put("targetClass", translationTable.getGroupForClass(targetClass));
		return (Vector) run(NAVIGATE, sourceObjectId, args);
	}

	private Object run(String task, String sourceObjectId, Hashtable args) throws FederationServicesException {
		// The id is put into the caller's own table, so every task gets sourceObjectId as an
		// argument.
		args.put("sourceObjectId", sourceObjectId);
		return new InfoEngineInputStream(this).readRemoteObject(getActionURL(task, args));
	}
}
