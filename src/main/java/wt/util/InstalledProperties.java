package wt.util;

import java.io.IOException;

/** The optional features installed here, listed by the setting wt.installed.features (comma-separated). */
public class InstalledProperties {
	static final String FEATURES = "wt.installed.features";

	public static boolean isInstalled(String feature) {
		String features;
		try {
			features = WTProperties.getLocalProperties().getProperty(FEATURES, "");
		} catch (IOException e) {
			throw new WTRuntimeException(e);
		}
		for (String installed : features.split(","))
			if (installed.trim().equals(feature))
				return true;
		return false;
	}
}
