package wt.rule.init;

/**
 * The rule for the constraints of an attribute: its algorithm gives a list of the constraints,
 * each a RuleConstraintWrapper. An ignored one adds none.
 */
public class AttrConstraint extends AlgoValue {
	static final long serialVersionUID = 1;
	private final String id;
	private boolean ignore;

	public AttrConstraint(String id, String algorithm, Object... args) {
		super(algorithm, args);
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public boolean isIgnore() {
		return ignore;
	}

	public void setIgnore(boolean ignore) {
		this.ignore = ignore;
	}
}
