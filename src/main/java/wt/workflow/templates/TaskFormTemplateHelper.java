/*
 * Exposes the task form template service supplied by ServiceFactory.
 */
package wt.workflow.templates;

import wt.services.ServiceFactory;

public class TaskFormTemplateHelper {
	public static final TaskFormTemplateService service = ServiceFactory.getService(TaskFormTemplateService.class);
}
