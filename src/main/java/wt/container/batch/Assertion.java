package wt.container.batch;

import java.io.Serializable;

/** One change of a batch container: its target, and the exception the server gave when it failed. */
public abstract class Assertion implements Serializable {
	static final long serialVersionUID = 1;
	private final BatchContainer container;
	private final Object target;
	private Exception exception;

	protected Assertion(BatchContainer container, Object target) {
		this.container = container;
		this.target = target;
	}

	public BatchContainer getContainer() {
		return container;
	}

	public Object getTarget() {
		return target;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}
}
