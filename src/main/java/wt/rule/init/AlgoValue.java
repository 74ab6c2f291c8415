package wt.rule.init;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A value computed by an algorithm class from its arguments. An argument is an Attr (the
 * attribute's current value), a Value (computed first), a VarRef (a variable of the evaluation) or
 * a constant.
 */
public abstract class AlgoValue implements Serializable {
	static final long serialVersionUID = 1;
	private final String algorithm;
	private final List<Object> args;

	protected AlgoValue(String algorithm, Object... args) {
		this.algorithm = algorithm;
		this.args = new ArrayList<Object>(Arrays.asList(args));
	}

	/** The class name of the algorithm. */
	public String getAlgorithm() {
		return algorithm;
	}

	public List<Object> getArgs() {
		return args;
	}

	public String toString() {
		return getClass().getSimpleName() + "[" + algorithm + args + "]";
	}
}
