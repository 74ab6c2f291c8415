/*
 * Gives static access to the lifecycle service that ServiceFactory supplies when the class loads.
 */
package wt.lifecycle;

import wt.services.ServiceFactory;

public class LifeCycleHelper {
	public static final LifeCycleService service = ServiceFactory.getService(LifeCycleService.class);
}
