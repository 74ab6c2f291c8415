package wt.workflow.engine;

import wt.util.WTException;
import wt.workflow.WfException;

/** An expression of a workflow template that failed while it ran or while its result was written. */
public class FailedExpressionException extends WfException {
	static final long serialVersionUID = 1;

	public FailedExpressionException(WTException cause) {
		super(cause);
	}
}
