/*
 * Looks up implementations by interface and selector from service.properties and keeps one
 * instance per implementation class name. The one-argument getService goes to ServiceFactory,
 * which has its own table and cache, so one class fetched both ways gives two instances.
 */
package wt.services.applicationcontext.implementation;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import wt.services.ServiceFactory;
import wt.util.WTRuntimeException;

/**
 * Services that come in several implementations, told apart by a selector: service.properties
 * names each as "interface/selector = implementation class". One instance of each is kept.
 */
public class DefaultServiceProvider {
	private static Properties services;
	private static final Map<String, Object> instances = new HashMap<String, Object>();

	public static <T> T getService(Class<T> type) {
		return ServiceFactory.getService(type);
	}

	public static synchronized <T> T getService(Class<T> type, String selector) {
		try {
			// The file is loaded into a local copy and published only after load succeeds, so a
			// failed read leaves services null and the next call tries again.
			if (services == null) {
				Properties loaded = new Properties();
				try (InputStream in = DefaultServiceProvider.class.getResourceAsStream("/service.properties")) {
					loaded.load(in);
				}
				services = loaded;
			}
			// For example, getService(Foo.class, "x") with Foo in package a.b reads the key
			// "a.b.Foo/x".
			String name = services.getProperty(type.getName() + "/" + selector);
			if (name == null)
				throw new WTRuntimeException("No service is registered for " + type.getName() + " as \"" + selector + "\"");
			// Cached by class name, so two keys naming one class share its instance.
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
