package wt.pom;

import java.io.IOException;

import wt.util.WTProperties;
import wt.util.WTRuntimeException;

/** Settings of the database. */
public class DBProperties {
	// set while the schema is being upgraded, when types may not be created yet
	public static boolean upgradeSchemaMode;

	static {
		try {
			upgradeSchemaMode = WTProperties.getLocalProperties().getProperty("wt.pom.upgradeSchemaMode", false);
		} catch (IOException e) {
			throw new WTRuntimeException(e);
		}
	}
}
