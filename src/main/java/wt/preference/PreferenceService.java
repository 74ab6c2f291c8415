package wt.preference;

import wt.inf.container.WTContainer;
import wt.util.WTException;

public interface PreferenceService {
	/**
	 * The value of the preference for the client in the container, else the one set at the site;
	 * null when neither sets it.
	 */
	Object getValue(String key, String client, WTContainer container) throws WTException;
}
