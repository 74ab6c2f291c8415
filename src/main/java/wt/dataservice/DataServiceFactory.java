/*
 * Builds service objects by looking up a class name, with an optional selector, in a properties
 * file and instantiating the named implementation through its no-argument constructor. getDefault
 * loads the file once into one shared factory. get makes a fresh object on every call, while
 * getDatastore keeps the first one it makes.
 */
package wt.dataservice;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import wt.util.WTRuntimeException;

/**
 * Makes the datastore's service objects from the implementations that dataservice.properties (in
 * this package) names, as "class=implementation" or "class/selector=implementation". Each get
 * makes a new instance; the datastore is made once.
 */
public class DataServiceFactory {
	private static DataServiceFactory defaultFactory;
	private final Properties services;
	private AbstractDatastore datastore;

	private DataServiceFactory(Properties services) {
		this.services = services;
	}

	public static synchronized DataServiceFactory getDefault() {
		if (defaultFactory == null) {
			Properties loaded = new Properties();
			// A missing resource gives a null stream, which Properties.load rejects; read errors
			// become an unchecked WTRuntimeException.
			try (InputStream in = DataServiceFactory.class.getResourceAsStream("dataservice.properties")) {
				loaded.load(in);
			} catch (IOException e) {
				throw new WTRuntimeException(e);
			}
			defaultFactory = new DataServiceFactory(loaded);
		}
		return defaultFactory;
	}

	public Object get(Class type) {
		return make(type.getName());
	}

	public Object get(Class type, String selector) {
		return make(type.getName() + "/" + selector);
	}

	public synchronized AbstractDatastore getDatastore() {
		if (datastore == null)
			datastore = (AbstractDatastore) get(AbstractDatastore.class);
		return datastore;
	}

	private Object make(String key) {
		// For example, get(AbstractDatastore.class, "x") looks up the key
		// wt.dataservice.AbstractDatastore/x; a key with no entry fails here instead of returning
		// null.
		String name = services.getProperty(key);
		if (name == null)
			throw new WTRuntimeException("No data service is registered for " + key);
		try {
			return Class.forName(name.trim()).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new WTRuntimeException(e);
		}
	}
}
