/*
 * Finds the names of task form templates by loading every stored TaskFormTemplate, filtering them
 * in memory, then sorting the names.
 */
package wt.workflow.templates;

import java.util.ArrayList;
import java.util.Collections;

import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.inf.container.WTContainerRef;
import wt.util.WTException;

public class StandardTaskFormTemplateService implements TaskFormTemplateService {
	public ArrayList<String> getAllTaskFormTemplateName(WTContainerRef container, String taskType, String formatType) throws WTException {
		ArrayList<String> names = new ArrayList<String>();
		for (QueryResult all = PersistenceHelper.manager.find(TaskFormTemplate.class); all.hasMoreElements();) {
			TaskFormTemplate template = (TaskFormTemplate) all.nextElement();
			// A template with a null task or format type never matches; a null container matches
			// only templates with no container.
			if (template.getTaskType() != null && template.getTaskType().equals(taskType) && template.getFormatType() != null
					&& template.getFormatType().equals(formatType) && (container == null ? template.getContainerReference() == null : container.equals(template.getContainerReference())))
				names.add(template.getName());
		}
		// Natural String order, so uppercase names sort before lowercase.
		Collections.sort(names);
		return names;
	}
}
