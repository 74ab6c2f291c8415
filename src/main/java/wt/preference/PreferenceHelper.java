/*
 * Holds the preference service looked up once, when the class is loaded.
 */
package wt.preference;

import wt.services.ServiceFactory;

public class PreferenceHelper {
	public static final PreferenceService service = ServiceFactory.getService(PreferenceService.class);
}
