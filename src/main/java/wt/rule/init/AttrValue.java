package wt.rule.init;

/** The rule for the initial value of an attribute; an ignored one sets nothing. */
public class AttrValue extends AlgoValue {
	static final long serialVersionUID = 1;
	private final String id;
	private boolean ignore;

	public AttrValue(String id, String algorithm, Object... args) {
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
