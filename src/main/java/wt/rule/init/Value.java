package wt.rule.init;

/** A value nested in the arguments of another. */
public class Value extends AlgoValue {
	static final long serialVersionUID = 1;

	public Value(String algorithm, Object... args) {
		super(algorithm, args);
	}
}
