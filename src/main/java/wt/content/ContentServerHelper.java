/*
 * Holds the server-side content service, fetched once when the class loads.
 */
package wt.content;

import wt.services.ServiceFactory;

public class ContentServerHelper {
	public static final ContentServiceSvr service = ServiceFactory.getService(ContentServiceSvr.class);
}
