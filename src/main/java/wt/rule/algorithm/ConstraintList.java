package wt.rule.algorithm;

import java.util.ArrayList;

import com.lorlevik.core.rule.server.impl.RuleConstraintWrapper;

import wt.inf.container.WTContainerRef;

/**
 * The constraints of an attribute from arguments that come in pairs: a constraint class name, then
 * the data it is given (null for none).
 */
public class ConstraintList implements RuleAlgorithm {
	public Object calculate(Object[] args, WTContainerRef container) {
		ArrayList<RuleConstraintWrapper> constraints = new ArrayList<RuleConstraintWrapper>();
		for (int i = 0; i < args.length; i += 2)
			constraints.add(new RuleConstraintWrapper((String) args[i], i + 1 < args.length ? args[i + 1] : null));
		return constraints;
	}
}
