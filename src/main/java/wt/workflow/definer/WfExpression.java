package wt.workflow.definer;

import wt.util.WTException;

/**
 * The compiled Java code of a template. It runs on the values of the variables, in their declared
 * order, may change them in place, and gives back its result.
 */
public interface WfExpression {
	Object execute(Object[] parameters) throws WTException;
}
