package wt.clients.workflow.definer;

import wt.workflow.definer.WfProcessTemplate;

/** A selected process template with what the actions ask of it, as it stood when it was selected. */
public class ProcessInfo {
	private final WfProcessTemplate template;
	private final boolean workingCopy;
	private final boolean local;

	ProcessInfo(WfProcessTemplate template, boolean workingCopy, boolean local) {
		this.template = template;
		this.workingCopy = workingCopy;
		this.local = local;
	}

	public WfProcessTemplate getWfProcessTemplate() {
		return template;
	}

	public boolean isWorkingCopy() {
		return workingCopy;
	}

	/** Whether it lives in the user's own cabinet, where it is changed without being checked out. */
	public boolean isLocal() {
		return local;
	}

	public boolean isEnabled() {
		return template.isEnabled();
	}
}
