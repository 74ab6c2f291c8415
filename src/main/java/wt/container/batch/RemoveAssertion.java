package wt.container.batch;

/** The target was removed from the container. */
public class RemoveAssertion extends Assertion {
	static final long serialVersionUID = 1;

	public RemoveAssertion(BatchContainer container, Object target) {
		super(container, target);
	}
}
