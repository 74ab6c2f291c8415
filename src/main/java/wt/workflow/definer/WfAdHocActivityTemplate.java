package wt.workflow.definer;

import wt.util.WTException;

/** An assigned activity whose assignees may add activities of their own while the process runs. */
public class WfAdHocActivityTemplate extends WfAssignedActivityTemplate {
	static final long serialVersionUID = 1;

	public static WfAdHocActivityTemplate newWfAdHocActivityTemplate(WfProcessTemplate processTemplate, String name) throws WTException {
		WfAdHocActivityTemplate template = new WfAdHocActivityTemplate();
		template.initialize(processTemplate, name);
		return template;
	}
}
