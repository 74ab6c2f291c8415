package wt.federation;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * Reads what a task of the source system answers, sent as a serialized object. A record (a table
 * of strings with a "group") becomes a new object of the group's local class, its values set
 * through the class's string setters; a list is read element by element.
 */
public class InfoEngineInputStream {
	static final String RESOURCE = "wt.federation.federationResource";
	static final String GROUP = "group";
	private final FederatedInfoEngineService service;

	public InfoEngineInputStream(FederatedInfoEngineService service) {
		this.service = service;
	}

	public Object readRemoteObject(String url) throws FederationServicesException {
		Object answer;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			int status = connection.getResponseCode();
			if (status == HttpURLConnection.HTTP_NOT_FOUND)
				throw new FederationServicesException(null, RESOURCE, "2", new Object[] { url });
			if (status != HttpURLConnection.HTTP_OK)
				throw new FederationServicesException(null, RESOURCE, "3", new Object[] { url });
			try (ObjectInputStream in = new ObjectInputStream(connection.getInputStream())) {
				answer = in.readObject();
			}
		} catch (IOException | ClassNotFoundException e) {
			throw new FederationServicesException(e, RESOURCE, "3", new Object[] { url });
		}
		return toObject(answer, url);
	}

	private Object toObject(Object answer, String url) throws FederationServicesException {
		if (answer instanceof Vector) {
			Vector objects = new Vector();
			for (Object element : (Vector) answer)
				objects.add(toObject(element, url));
			return objects;
		}
		if (answer instanceof Hashtable && ((Hashtable) answer).get(GROUP) instanceof String)
			return bind((Hashtable) answer, url);
		return answer;
	}

	private Object bind(Hashtable record, String url) throws FederationServicesException {
		String group = (String) record.get(GROUP);
		Class type = service.getTranslationTable().getClassForGroup(group);
		if (type == null)
			throw new FederationServicesException(null, RESOURCE, "4", new Object[] { group });
		try {
			Object object = newInstance(type);
			// a proxy's name and number setters reach its master, which is fetched by service and source id
			if (object instanceof Federated) {
				((Federated) object).setServiceId(service.getServiceId());
				((Federated) object).setSourceURL(url);
				((Federated) object).setSourceObjectId((String) record.get("sourceObjectId"));
			}
			for (Object entry : record.entrySet()) {
				Map.Entry value = (Map.Entry) entry;
				if (!GROUP.equals(value.getKey()))
					set(object, (String) value.getKey(), (String) value.getValue());
			}
			return object;
		} catch (InvocationTargetException e) {
			throw new FederationServicesException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new FederationServicesException(e);
		}
	}

	private static Object newInstance(Class type) throws ReflectiveOperationException {
		try {
			return type.getMethod("new" + type.getSimpleName()).invoke(null);
		} catch (NoSuchMethodException e) {
			Constructor constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		}
	}

	// a value the local class has no setter for is not kept
	private static void set(Object object, String property, String value) throws ReflectiveOperationException {
		String name = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
		for (Method method : object.getClass().getMethods())
			if (method.getName().equals(name) && method.getParameterCount() == 1 && method.getParameterTypes()[0] == String.class) {
				method.invoke(object, value);
				return;
			}
	}
}
