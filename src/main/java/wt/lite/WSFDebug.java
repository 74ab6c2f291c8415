package wt.lite;

import java.io.IOException;

import wt.util.WTProperties;

/** Debug switches of the lite object classes, read once from the settings. */
public class WSFDebug {
	/** Trace logging of the soft-attribute value classes, from the setting wt.lite.debug.ibaValue. */
	public static final boolean IBA_VALUE = setting("wt.lite.debug.ibaValue");

	private static boolean setting(String name) {
		try {
			return WTProperties.getLocalProperties().getProperty(name, false);
		} catch (IOException e) {
			return false;
		}
	}
}
