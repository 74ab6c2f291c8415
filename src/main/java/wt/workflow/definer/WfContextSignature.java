package wt.workflow.definer;

import java.beans.PropertyChangeEvent;
import java.io.Serializable;

import wt.fc.PersistenceHelper;
import wt.introspection.PropertyDisplayName;
import wt.util.WTPropertyVetoException;

/**
 * What the task of an assigned activity works with: the variables it shows, the renderer of its form
 * (0 a page, 1 a PDF form, 2 the native form) and the name of its task form template.
 */
public class WfContextSignature implements Serializable {
	static final long serialVersionUID = 1;
	static final int TASK_TEMPLATE_NAME_UPPER_LIMIT = 200;
	private int renderer;
	private String taskTemplateName;
	private WfVariableInfo[] variableList = new WfVariableInfo[0];

	public int getRenderer() {
		return renderer;
	}

	public void setRenderer(int renderer) {
		this.renderer = renderer;
	}

	public String getTaskTemplateName() {
		return taskTemplateName;
	}

	public void setTaskTemplateName(String taskTemplateName) throws WTPropertyVetoException {
		if (!PersistenceHelper.checkStoredLength(taskTemplateName, TASK_TEMPLATE_NAME_UPPER_LIMIT, true))
			throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20",
					new Object[] { new PropertyDisplayName(getClass().getName(), "taskTemplateName"), String.valueOf(TASK_TEMPLATE_NAME_UPPER_LIMIT) },
					new PropertyChangeEvent(this, "taskTemplateName", this.taskTemplateName, taskTemplateName));
		this.taskTemplateName = taskTemplateName;
	}

	public WfVariableInfo[] getVariableList() {
		return variableList;
	}

	public void setVariableList(WfVariableInfo[] variableList) {
		this.variableList = variableList;
	}
}
