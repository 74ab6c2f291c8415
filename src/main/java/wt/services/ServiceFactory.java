package wt.services;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import wt.util.WTRuntimeException;

/**
 * Finds the implementation of a service interface through service.properties on the classpath
 * (interface name = implementation class name) and keeps one instance of each implementation, so
 * that interfaces served by one class share its instance.
 */
public class ServiceFactory {
	private static Properties services;
	private static final Map<String, Object> instances = new HashMap<String, Object>();

	public static synchronized <T> T getService(Class<T> type) {
		try {
			if (services == null) {
				Properties loaded = new Properties();
				try (InputStream in = ServiceFactory.class.getResourceAsStream("/service.properties")) {
					loaded.load(in);
				}
				services = loaded;
			}
			String name = services.getProperty(type.getName());
			if (name == null)
				throw new WTRuntimeException("No service is registered for " + type.getName());
			Object service = instances.get(name);
			if (service == null) {
				service = Class.forName(name).getDeclaredConstructor().newInstance();
				instances.put(name, service);
			}
			return type.cast(service);
		} catch (IOException | ReflectiveOperationException e) {
			throw new WTRuntimeException(e);
		}
	}
}
