package wt.services.applicationcontext;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import wt.util.WTRuntimeException;

/**
 * Names the implementation chosen for a class under a selector key, read from service.properties
 * as "selectorKey/class name=implementation name".
 */
public class ApplicationContextServices implements ApplicationContext {
	private final Properties services = new Properties();

	ApplicationContextServices() {
		try (InputStream in = ApplicationContextServices.class.getResourceAsStream("/service.properties")) {
			services.load(in);
		} catch (IOException e) {
			throw new WTRuntimeException(e);
		}
	}

	public String getServiceImplementationName(Object requestor, Class type, String selectorKey, String defaultName) {
		String name = services.getProperty(selectorKey + "/" + type.getName());
		return name == null ? defaultName : name.trim();
	}
}
