package wt.container.batch;

import java.io.Serializable;

/** The server's answer to one assertion of a transaction: its index and the exception it raised. */
public class TransactionResult implements Serializable {
	static final long serialVersionUID = 1;
	private final int assertionNumber;
	private final Exception exception;

	public TransactionResult(int assertionNumber, Exception exception) {
		this.assertionNumber = assertionNumber;
		this.exception = exception;
	}

	public int getAssertionNumber() {
		return assertionNumber;
	}

	public Exception getException() {
		return exception;
	}
}
