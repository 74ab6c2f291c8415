package wt.rule.algorithm;

import wt.inf.container.WTContainerRef;
import wt.util.WTException;

/** An algorithm that rules name by class; it computes a value from the evaluated arguments. */
public interface RuleAlgorithm {
	Object calculate(Object[] args, WTContainerRef container) throws WTException;
}
