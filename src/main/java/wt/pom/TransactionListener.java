package wt.pom;

import wt.util.WTException;

/** Told how the transaction that it was registered in ended. */
public interface TransactionListener {
	void notifyCommit() throws WTException;

	void notifyRollback() throws WTException;
}
