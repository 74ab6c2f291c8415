/*
 * Checks nested transactions and the listeners registered with the transaction manager, recording
 * each notification in heard so the order can be compared as one string. Only the outermost commit
 * notifies listeners, and a listener that fails during commit turns it into a rollback that every
 * listener hears. The global map is shared while the transaction runs and is empty once the
 * outermost one ends.
 */
package wt.pom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import wt.util.WTException;

public class TransactionTest {
	/**
	 * JUnit makes a new test instance per test, so each test starts with an empty list.
	 */
	private final List<String> heard = new ArrayList<String>();

	// a failing listener fails on commit and on rollback
	private TransactionListener listener(final String name, final boolean fails) {
		// Each call records before it may throw, so heard shows a failing listener's attempt too.
		return new TransactionListener() {
			public void notifyCommit() throws WTException {
				heard.add(name + " commit");
				if (fails)
					throw new WTException(name);
			}

			public void notifyRollback() throws WTException {
				heard.add(name + " rollback");
				if (fails)
					throw new WTException(name);
			}
		};
	}

	@Test
	public void eachListenerHearsTheOutermostCommitOnce() throws Exception {
		Transaction outer = new Transaction();
		outer.start();
		// The map is shared by nested transactions: a value put under outer is seen while inner is
		// active.
		Transaction.getGlobalMap().put("key", "value");
		Transaction inner = new Transaction();
		inner.start();
		TransactionManager.addTransactionListener(listener("a", false));
		TransactionManager.addTransactionListener(listener("b", false));
		assertEquals("value", Transaction.getGlobalMap().get("key"));
		inner.commit();
		// Committing the nested transaction notifies no listener.
		assertTrue(heard.isEmpty());
		outer.commit();
		assertEquals("[a commit, b commit]", heard.toString());
		assertFalse(TransactionManager.isActive());
		assertTrue(Transaction.getGlobalMap().isEmpty());
	}

	@Test
	public void aFailedCommitIsRolledBackAndEveryListenerHearsIt() {
		Transaction tx = new Transaction();
		try {
			tx.start();
			TransactionManager.addTransactionListener(listener("a", true));
			TransactionManager.addTransactionListener(listener("b", false));
			tx.commit();
			fail();
		} catch (WTException e) {
			assertEquals("a", e.getMessage());
		} finally {
			tx.rollback();
		}
		// a's failure stops the commit notifications, so b never hears a commit; the rollback
		// still reaches b even though a throws again, and the rollback in finally adds no second
		// round.
		assertEquals("[a commit, a rollback, b rollback]", heard.toString());
		assertFalse(TransactionManager.isActive());
	}

	@Test
	public void aNestedRollbackMakesTheOutermostCommitFail() {
		Transaction outer = new Transaction();
		outer.start();
		Transaction inner = new Transaction();
		inner.start();
		// Rolling back the nested transaction dooms the whole one, so the outer commit throws and
		// the outer rollback is still needed to end it.
		inner.rollback();
		try {
			outer.commit();
			fail();
		} catch (WTException e) {
		}
		outer.rollback();
		assertFalse(TransactionManager.isActive());
	}
}
