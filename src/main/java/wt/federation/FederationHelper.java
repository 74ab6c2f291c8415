package wt.federation;

import wt.content.ContentItem;
import wt.content.URLData;
import wt.services.ServiceFactory;

public class FederationHelper {
	public static final FederationService service = ServiceFactory.getService(FederationService.class);

	/** Whether both items are links to the same place in the source system. */
	public static boolean haveSameSource(ContentItem first, ContentItem second) {
		return first instanceof URLData && second instanceof URLData && ((URLData) first).getUrlLocation() != null
				&& ((URLData) first).getUrlLocation().equals(((URLData) second).getUrlLocation());
	}
}
