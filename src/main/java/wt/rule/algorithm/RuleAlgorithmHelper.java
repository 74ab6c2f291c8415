/*
 * Runs a rule algorithm named by its class: it loads the class, builds it through its no-argument
 * constructor, checks that it is a RuleAlgorithm and calls calculate. A missing class or
 * constructor becomes a WTException, and when a constructor throws, its cause is wrapped in one.
 */
package wt.rule.algorithm;

import java.lang.reflect.InvocationTargetException;

import wt.inf.container.WTContainerRef;
import wt.util.WTException;

public class RuleAlgorithmHelper {
	/** Makes a new instance of the named algorithm class and runs it on the arguments. */
	public static Object calculate(String algorithm, Object[] args, WTContainerRef container)
			throws InstantiationException, IllegalAccessException, WTException {
		if (algorithm == null)
			throw new WTException("A rule names no algorithm");
		Object instance;
		try {
			instance = Class.forName(algorithm).getDeclaredConstructor().newInstance();
		} catch (ClassNotFoundException | NoSuchMethodException e) {
			throw new WTException(e, "No algorithm class " + algorithm);
		} catch (InvocationTargetException e) {
			throw new WTException(e.getCause());
		}
		if (!(instance instanceof RuleAlgorithm))
			throw new WTException(algorithm + " is not a " + RuleAlgorithm.class.getName());
		return ((RuleAlgorithm) instance).calculate(args, container);
	}
}
