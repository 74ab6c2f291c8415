/*
 * Gives engine code the server service and a per-object lock that lets engine threads in this JVM
 * change a stored object one after another. lock takes a ReentrantLock keyed by the object's
 * identifier, records it in the transaction's global map so a second call in the same transaction
 * does not wait again, and releases it when the transaction commits or rolls back.
 */
package wt.workflow.engine;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import wt.fc.ObjectIdentifier;
import wt.fc.PersistenceHelper;
import wt.fc.Persistable;
import wt.pom.Transaction;
import wt.pom.TransactionListener;
import wt.pom.TransactionManager;
import wt.services.ServiceFactory;
import wt.util.WTException;

public class WfEngineServerHelper {
	public static final WfEngineServiceSvr service = ServiceFactory.getService(WfEngineServiceSvr.class);
	/**
	 * Each identifier gets its lock on first use, and every thread shares it; the map is only
	 * touched inside synchronized (locks).
	 */
	private static final Map<ObjectIdentifier, ReentrantLock> locks = new HashMap<ObjectIdentifier, ReentrantLock>();
	private static final long LOCK_WAIT = 60000;

	/**
	 * The object as it is stored now. Inside a transaction it is locked first, until the
	 * transaction ends, so that engine threads change it one after another.
	 */
	public static Persistable lock(Persistable object) throws WTException {
		if (!PersistenceHelper.isPersistent(object))
			return object;
		ObjectIdentifier id = PersistenceHelper.getObjectIdentifier(object);
		Map held = Transaction.getGlobalMap();
		// Outside a transaction, or when this transaction already holds the lock, only the refresh
		// below is done.
		if (TransactionManager.isActive() && !held.containsKey(id)) {
			final ReentrantLock lock;
			synchronized (locks) {
				lock = locks.computeIfAbsent(id, key -> new ReentrantLock());
			}
			try {
				// After waiting 60000 ms the call gives up with a WTException naming the
				// identifier.
				if (!lock.tryLock(LOCK_WAIT, TimeUnit.MILLISECONDS))
					throw new WTException("wt.workflow.engine.engineResource", "10", new Object[] { id });
			} catch (InterruptedException e) {
				throw new WTException(e);
			}
			held.put(id, lock);
			TransactionManager.addTransactionListener(new TransactionListener() {
				public void notifyCommit() {
					notifyRollback();
				}

				public void notifyRollback() {
					// Commit and rollback both release the lock, and only on a thread that holds
					// it.
					if (lock.isHeldByCurrentThread())
						lock.unlock();
				}
			});
		}
		return PersistenceHelper.manager.refresh(object);
	}
}
