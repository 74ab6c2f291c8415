/*
 * Declares how a rule's algorithm value, or an attribute, yields a value for an object;
 * InitRuleFacade fetches the implementation through ServiceFactory and calls getValue.
 */
package wt.rule.init;

import wt.inf.container.WTContainerRef;
import wt.util.WTException;

/** Evaluates initialization rules for an object. */
public interface InitRuleEvaluator {
	Object getValue(AlgoValue value, Object object, WTContainerRef container) throws WTException;

	Object[] getArgs(AlgoValue value, Object object, WTContainerRef container) throws ClassNotFoundException,
			InstantiationException, IllegalAccessException, WTException;

	Object getValue(Attr attr, Object object) throws WTException;
}
