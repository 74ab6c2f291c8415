/*
 * Implements both federation service interfaces over stored proxies. getService turns a proxy's
 * service name into an address from local properties and builds an HTTP-backed service. fetch
 * presets a proxy from its source and stamps its refresh and expiration times. storeProxy,
 * navigate and refresh each call fetch before they store, return or update a proxy.
 * getPersistentInstance finds the stored proxy of the same source object, so navigation hands back
 * that proxy instead of a new one.
 */
package wt.federation;

import java.io.IOException;
import java.util.Objects;
import java.util.Vector;

import wt.content.ContentItem;
import wt.content.URLData;
import wt.fc.BinaryLink;
import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.fc.PersistenceServerHelper;
import wt.fc.QueryResult;
import wt.introspection.WTIntrospector;
import wt.query.QuerySpec;
import wt.util.WTException;
import wt.util.WTProperties;

public class StandardFederationService implements FederationService, FederationServiceSvr {
	static final String RESOURCE = "wt.federation.federationResource";

	public FederatedService getService(Federated object) throws WTException {
		ServiceIdentifier id = object.getServiceId();
		if (id == null)
			return null;
		// E.g. a service named parts is looked up as wt.federation.service.parts; a missing
		// setting throws, while null is returned only for a proxy without a service id.
		String address = setting("wt.federation.service." + id.getName(), null);
		if (address == null)
			throw new FederationServicesException(null, RESOURCE, "1", new Object[] { id.getName() });
		return new FederatedInfoEngineService(id, address.trim());
	}

	public Federated getPersistentInstance(Federated object) throws WTException {
		if (object.getSourceObjectId() == null)
			return null;
		// Every stored object of the proxy's class is scanned; a match needs exactly the same
		// class, the same source id and equal service ids, where two null service ids count as
		// equal.
		for (QueryResult found = PersistenceHelper.manager.find(object.getClass()); found.hasMoreElements();) {
			Federated stored = (Federated) found.nextElement();
			if (stored.getClass() == object.getClass() && object.getSourceObjectId().equals(stored.getSourceObjectId())
					&& Objects.equals(object.getServiceId(), stored.getServiceId()))
				return stored;
		}
		return null;
	}

	public Federated storeProxy(Federated object) throws WTException {
		object.prepareForStore();
		// The source values are fetched and the times stamped before the store, so a newly stored
		// proxy starts fresh.
		fetch(object);
		PersistenceHelper.manager.store(object);
		object.postStore();
		return object;
	}

	public QueryResult findObjects(Class linkClass, Federated object, String roleName, Persistable roleObject) throws WTException {
		Vector found = new Vector();
		// A proxy that is not yet stored is not navigated, and an empty result is returned without
		// a query.
		if (!PersistenceHelper.isPersistent(object))
			return new QueryResult(found);
		// The other side's role tells which end of each link holds the object to compare with
		// roleObject; a null roleObject keeps every link found.
		boolean roleA = WTIntrospector.getClassInfo(linkClass).getOtherSideRole(roleName).isRoleA();
		for (QueryResult links = PersistenceHelper.manager.navigate(object, roleName, linkClass, false); links.hasMoreElements();) {
			BinaryLink link = (BinaryLink) links.nextElement();
			Persistable other = roleA ? link.getRoleAObject() : link.getRoleBObject();
			if (roleObject == null || PersistenceHelper.equals(other, roleObject))
				found.add(link);
		}
		return new QueryResult(found);
	}

	/** Each related object is given as its stored proxy, else as a new one with its values fetched. */
	public QueryResult navigate(Federated object, String connectorName, Class targetClass, boolean inherited) throws WTException {
		Vector found = new Vector();
		FederatedService service = getService(object);
		if (service == null || object.getSourceObjectId() == null)
			return new QueryResult(found);
		for (Object related : service.navigate(object.getSourceObjectId(), connectorName, targetClass)) {
			// With inherited, instances of subclasses of the target class are kept as well;
			// without it, only objects of exactly that class are kept.
			if (inherited ? !targetClass.isInstance(related) : related.getClass() != targetClass)
				continue;
			// A related object that is already stored is replaced by its stored proxy, which is
			// not fetched again; only new proxies are fetched.
			Federated proxy = getPersistentInstance((Federated) related);
			if (proxy == null) {
				proxy = (Federated) related;
				fetch(proxy);
			}
			found.add(proxy);
		}
		return new QueryResult(found);
	}

	public QueryResult navigate(Federated object, String connectorName, QuerySpec spec, boolean inherited) throws WTException {
		// Only the query's target class is used; nothing else in the spec filters the result.
		return navigate(object, connectorName, spec.getTargetClass(), inherited);
	}

	public void syncObjects(ContentItem source, ContentItem local) throws WTException {
		local.setDescription(source.getDescription());
		if (source instanceof URLData && local instanceof URLData) {
			((URLData) local).setUrlLocation(((URLData) source).getUrlLocation());
			((URLData) local).setDisplayName(((URLData) source).getDisplayName());
		}
		// A content item that is not yet stored gets the values only in memory.
		if (PersistenceHelper.isPersistent(local))
			PersistenceHelper.manager.modify(local);
	}

	public void refresh(Federated object) throws FederationServicesException {
		try {
			fetch(object);
			if (PersistenceHelper.isPersistent(object))
				PersistenceServerHelper.manager.update(object);
		} catch (FederationServicesException e) {
			throw e;
		} catch (WTException e) {
			throw new FederationServicesException(e);
		}
	}

	public void refreshIfStale(Federated object) throws FederationServicesException {
		if (FederationServerHelper.isStale(object))
			refresh(object);
	}

	/** Presets the proxy from its source; the values stay fresh for wt.federation.cacheTime seconds (-1: always). */
	private static void fetch(Federated object) throws WTException {
		object.preset();
		long now = System.currentTimeMillis();
		// The setting is in seconds: e.g. 600 with the clock at now gives an expiration of now +
		// 600000 ms, while any negative value, including the default -1, gives -1, which isStale
		// treats as never expiring.
		long seconds = Long.parseLong(setting("wt.federation.cacheTime", "-1").trim());
		object.setRefreshTime(now);
		object.setExpirationTime(seconds < 0 ? -1 : now + seconds * 1000);
	}

	private static String setting(String name, String defaultValue) throws FederationServicesException {
		try {
			return WTProperties.getLocalProperties().getProperty(name, defaultValue);
		} catch (IOException e) {
			throw new FederationServicesException(e);
		}
	}
}
