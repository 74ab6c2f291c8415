package wt.workflow.engine;

import wt.workflow.WfException;

/** A transition that the execution object's state does not allow. */
public class TransitionNotAllowedException extends WfException {
	static final long serialVersionUID = 1;

	public TransitionNotAllowedException(String resource, String key, Object[] args) {
		super(resource, key, args);
	}
}
