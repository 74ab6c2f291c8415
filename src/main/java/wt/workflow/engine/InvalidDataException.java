package wt.workflow.engine;

import wt.workflow.WfException;

/** A value refused by the process variables: an unknown name or a value of another type. */
public class InvalidDataException extends WfException {
	static final long serialVersionUID = 1;

	public InvalidDataException(String resource, String key, Object[] args) {
		super(resource, key, args);
	}
}
