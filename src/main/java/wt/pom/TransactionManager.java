package wt.pom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import wt.log4j.LogR;
import wt.util.WTException;
import wt.util.WTRuntimeException;

/**
 * The outermost transaction of each thread: how deeply it is nested, its global map, and the
 * listeners told when it ends. Nested transactions join the outermost one.
 */
public class TransactionManager {
	private static final Logger logger = LogR.getLogger(TransactionManager.class.getName());
	private static final ThreadLocal<TransactionManager> current = new ThreadLocal<TransactionManager>();
	private int depth;
	private boolean rollbackOnly;
	private final Map globalMap = new HashMap();
	private final List<TransactionListener> listeners = new ArrayList<TransactionListener>();

	/**
	 * One action on a TransactionListener, passed as an object; it may throw WTException.
	 */
	interface FireTransactionListener
	{
		void fire (TransactionListener listener)
			throws WTException;
	}

	public static boolean isActive() {
		return current.get() != null;
	}

	/** The listener is told when the thread's outermost transaction commits or rolls back. */
	public static void addTransactionListener(TransactionListener listener) {
		TransactionManager manager = current.get();
		if (manager == null)
			throw new WTRuntimeException("No transaction is active");
		manager.listeners.add(listener);
	}

	static Map getGlobalMap() {
		TransactionManager manager = current.get();
		// outside a transaction the map lives for no longer than the caller keeps it
		return manager == null ? new HashMap() : manager.globalMap;
	}

	static void begin() {
		TransactionManager manager = current.get();
		if (manager == null)
			current.set(manager = new TransactionManager());
		manager.depth++;
	}

	/**
	 * Ends one level; the outermost one tells each listener of the commit before it ends, so a
	 * listener's exception leaves the transaction to be rolled back.
	 */
	static void commit() throws WTException {
		TransactionManager manager = current.get();
		if (manager.depth > 1) {
			manager.depth--;
			return;
		}
		if (manager.rollbackOnly)
			throw new WTException("A nested transaction was rolled back");
		manager.fire(listener -> listener.notifyCommit());
		current.remove();
	}

	/** Ends one level; a nested one leaves the outermost to be rolled back. */
	static void rollback() {
		TransactionManager manager = current.get();
		if (manager.depth > 1) {
			manager.depth--;
			manager.rollbackOnly = true;
			return;
		}
		current.remove();
		FireTransactionListener rollback = listener -> listener.notifyRollback();
		// every listener is told, whatever another one throws
		for (TransactionListener listener : manager.listeners) {
			try {
				rollback.fire(listener);
			} catch (WTException e) {
				logger.error("Transaction listener failed on rollback", e);
			}
		}
	}

	private void fire(FireTransactionListener action) throws WTException {
		for (TransactionListener listener : new ArrayList<TransactionListener>(listeners))
			action.fire(listener);
	}
}
