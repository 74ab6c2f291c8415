package wt.rule.algorithm;

import wt.inf.container.WTContainerRef;

/** The arguments' texts joined in order; a null argument adds nothing. */
public class Concatenate implements RuleAlgorithm {
	public Object calculate(Object[] args, WTContainerRef container) {
		StringBuilder text = new StringBuilder();
		for (Object arg : args)
			if (arg != null)
				text.append(arg);
		return text.toString();
	}
}
