package wt.pom;

import java.util.Map;

import wt.util.WTException;

/**
 * A unit of work of the current thread: start, then commit or roll back. A transaction started
 * inside another joins it; the outermost one ends it.
 */
public class Transaction {
	private boolean active;

	public void start() {
		TransactionManager.begin();
		active = true;
	}

	public void commit() throws WTException {
		if (!active)
			throw new WTException("The transaction is not started");
		TransactionManager.commit();
		active = false;
	}

	public void rollback() {
		if (!active)
			return;
		active = false;
		TransactionManager.rollback();
	}

	/** A map that lives as long as the thread's outermost transaction. */
	public static Map getGlobalMap() {
		return TransactionManager.getGlobalMap();
	}
}
