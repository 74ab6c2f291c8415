package wt.container.batch;

/** The target was added to the container. */
public class AddAssertion extends Assertion {
	static final long serialVersionUID = 1;

	public AddAssertion(BatchContainer container, Object target) {
		super(container, target);
	}
}
