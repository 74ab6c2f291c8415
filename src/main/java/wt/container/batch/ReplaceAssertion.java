package wt.container.batch;

/** The target replaces the equal one in the container. */
public class ReplaceAssertion extends Assertion {
	static final long serialVersionUID = 1;

	public ReplaceAssertion(BatchContainer container, Object target) {
		super(container, target);
	}
}
