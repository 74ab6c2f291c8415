package wt.workflow.templates;

import java.util.ArrayList;

import wt.inf.container.WTContainerRef;
import wt.util.WTException;

public interface TaskFormTemplateService {
	/** The names, sorted, of the stored task form templates of the container for the task type and format. */
	ArrayList<String> getAllTaskFormTemplateName(WTContainerRef container, String taskType, String formatType) throws WTException;
}
