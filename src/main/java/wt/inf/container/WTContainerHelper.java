/*
 * Gives static access to the container service that ServiceFactory supplies, fetched once when the
 * class loads.
 */
package wt.inf.container;

import wt.services.ServiceFactory;
import wt.util.WTException;

public class WTContainerHelper {
	public static final WTContainerService service = ServiceFactory.getService(WTContainerService.class);

	public static WTContainerRef getExchangeRef() throws WTException {
		return service.getExchangeRef();
	}
}
