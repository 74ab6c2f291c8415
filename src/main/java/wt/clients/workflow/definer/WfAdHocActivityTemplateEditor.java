package wt.clients.workflow.definer;

import wt.workflow.definer.WfAdHocActivityTemplate;

/** Edits an ad hoc activity; its task offers no PDF form renderer. */
public class WfAdHocActivityTemplateEditor extends WfAssignedActivityTemplateEditor {
	static final long serialVersionUID = 1;

	WfAdHocActivityTemplateEditor(ProcessNavigatorFrame navigator, WfAdHocActivityTemplate template, boolean editable) {
		super(navigator, template, editable);
	}
}
