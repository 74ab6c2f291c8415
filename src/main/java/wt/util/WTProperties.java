package wt.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings: wt.properties from the classpath, then the file named by the system property
 * wt.properties, whose values win. Local and server settings are the same here.
 */
public class WTProperties extends Properties {
	static final long serialVersionUID = 1;
	private static WTProperties properties;

	public static synchronized WTProperties getLocalProperties() throws IOException {
		if (properties == null) {
			WTProperties loaded = new WTProperties();
			try (InputStream in = WTProperties.class.getResourceAsStream("/wt.properties")) {
				if (in != null)
					loaded.load(in);
			}
			String file = System.getProperty("wt.properties");
			if (file != null)
				try (InputStream in = new FileInputStream(file)) {
					loaded.load(in);
				}
			properties = loaded;
		}
		return properties;
	}

	public static WTProperties getServerProperties() throws IOException {
		return getLocalProperties();
	}

	public boolean getProperty(String key, boolean defaultValue) {
		String value = getProperty(key);
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}
}
