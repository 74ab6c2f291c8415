package wt.workflow.definer;

import wt.util.WTException;

/** Turns the Java code of workflow templates into expressions the engine runs. */
public interface WfDefinerService {
	/** The robot's code compiled on its process template's variables; null when it has none. */
	WfExpression getRobotExpression(WfExprRobotTemplate template) throws WTException;

	WfExpression getExpression(String code, WfVariableInfo[] variables) throws WTException;
}
