/*
 * Gives callers one shared WfDefinerService, looked up when the class initializes.
 */
package wt.workflow.definer;

import wt.services.ServiceFactory;

public class WfDefinerHelper {
	public static final WfDefinerService service = ServiceFactory.getService(WfDefinerService.class);
}
