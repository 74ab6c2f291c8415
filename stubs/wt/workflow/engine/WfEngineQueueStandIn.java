/*
 * Stand-in for the workflow engine's queue and timer. A queued state change is carried out on a
 * worker thread once the transaction it was queued in commits, and dropped when that transaction
 * rolls back; a START waits for the activity's time to start, a time event for its time. The
 * data-changed and execution-error events the engine is told of are logged and kept as text.
 */
package wt.workflow.engine;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

import wt.fc.PersistenceHelper;
import wt.log4j.LogR;
import wt.pom.TransactionListener;
import wt.pom.TransactionManager;
import wt.util.WTException;
import wt.workflow.WfException;
import wt.workflow.definer.WfVariableInfo;

public class WfEngineQueueStandIn implements WfEngineServiceSvr {
	private static final Logger logger = LogR.getLogger(WfEngineQueueStandIn.class.getName());
	private final ScheduledExecutorService workers = Executors.newScheduledThreadPool(4, task -> {
		Thread thread = new Thread(task, "workflow engine queue");
		thread.setDaemon(true);
		return thread;
	});
	private final List<String> events = new ArrayList<String>();
	private int pending;

	public void queueStateChange(WfExecutionObject object, WfTransition transition, boolean immediate, boolean afterCommit) {
		Timestamp timeToStart = transition == WfTransition.START && object instanceof WfActivity ? ((WfActivity) object).getTimeToStart() : null;
		schedule(object, transition, timeToStart == null ? 0 : timeToStart.getTime() - System.currentTimeMillis());
	}

	public void queueTimeEvent(WfExecutionObject object, Timestamp time, WfTransition transition) {
		schedule(object, transition, time.getTime() - System.currentTimeMillis());
	}

	public void changeDataEvent(WfProcess process, ProcessData oldContext) {
		StringBuilder changes = new StringBuilder();
		for (WfVariableInfo variable : process.getContext().getVariableList()) {
			Object was = oldContext.getValue(variable.getName());
			Object is = process.getContext().getValue(variable.getName());
			if (was == null ? is != null : !was.equals(is))
				changes.append(' ').append(variable.getName()).append(": ").append(was).append(" -> ").append(is).append(';');
		}
		record("data changed in " + process.getName() + ":" + changes);
	}

	public void executionErrorEvent(WfExecutionObject object, WTException error) {
		record("execution error in " + object.getName() + ": " + error.getLocalizedMessage());
	}

	/** The events told so far, oldest first. */
	public synchronized List<String> getEvents() {
		return new ArrayList<String>(events);
	}

	/** Waits until no queued change is left; false when the time runs out first. */
	public synchronized boolean waitUntilIdle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (pending > 0) {
			long left = end - System.currentTimeMillis();
			if (left <= 0)
				return false;
			wait(left);
		}
		return true;
	}

	private synchronized void record(String event) {
		logger.info(event);
		events.add(event);
	}

	private synchronized void done() {
		pending--;
		notifyAll();
	}

	private void schedule(final WfExecutionObject object, final WfTransition transition, final long delay) {
		synchronized (this) {
			pending++;
		}
		final Runnable task = () -> {
			try {
				carryOut(object, transition);
			} finally {
				done();
			}
		};
		if (!TransactionManager.isActive()) {
			workers.schedule(task, Math.max(delay, 0), TimeUnit.MILLISECONDS);
			return;
		}
		TransactionManager.addTransactionListener(new TransactionListener() {
			private Future<?> queued;

			public void notifyCommit() {
				queued = workers.schedule(task, Math.max(delay, 0), TimeUnit.MILLISECONDS);
			}

			public void notifyRollback() {
				if (queued == null || queued.cancel(false))
					done();
			}
		});
	}

	/** Carries out the change on the object as it is stored now; an error not yet reported is recorded. */
	private void carryOut(WfExecutionObject object, WfTransition transition) {
		try {
			WfExecutionObject stored = (WfExecutionObject) (PersistenceHelper.isPersistent(object) ? PersistenceHelper.manager.refresh(object) : object);
			stored.changeState(transition);
		} catch (WTException e) {
			if (!(e instanceof WfException) || !((WfException) e).isRegistered())
				executionErrorEvent(object, e);
		} catch (RuntimeException e) {
			executionErrorEvent(object, new WTException(e));
		}
	}
}
