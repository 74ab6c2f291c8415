package wt.workflow.robots;

import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.TableProperties;

import java.io.IOException;
import java.io.ObjectInput;
import java.sql.Timestamp;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import wt.fc.PersistenceHelper;
import wt.log4j.LogR;
import wt.util.WTException;
import wt.util.WTProperties;
import wt.workflow.definer.WfTimerTemplate;
import wt.workflow.engine.WfContainer;
import wt.workflow.engine.WfEngineServerHelper;
import wt.workflow.engine.WfTransition;

/**
 * Timed event for PTC Windchill Workflow TimerRobot activity
 **/
@GenAsPersistable(superClass = WfRobotActivity.class, versions = -6655310394253950876L, properties = 
		@GeneratedProperty(name = "timeToComplete", type = Timestamp.class, javaDoc = "Time to wait to effect a COMPLETE"
				+ " transition.  It is computed from the timerDelay and timerProcessDelay"
				+ " of the corresponding template in the following fashion.  The time is"
				+ " computed adding the timerDelay to the start time of the activity and"
				+ " adding the timerProcessDelay to the start time of the host process.  The"
				+ " greater is selected as the timeToComplete value.  If either timerDelay or"
				+ " timerProcessDelay is zero then it is ignored.  If both are zero the"
				+ " COMPLETE transition occurs immediately, with no waiting."), tableProperties = @TableProperties(compositeIndex1 = "parentProcessRef.key.id"))
public class WfTimerActivity extends _WfTimerActivity {
	static final long serialVersionUID = 1;

	// Logger
	private static final Logger logger = LogR.getLogger(WfTimerActivity.CLASSNAME);

	private static final boolean VERBOSE;

	static {
		// Any failure while reading properties is rethrown as ExceptionInInitializerError, so the
		// class never loads with VERBOSE unassigned.
		try {
			WTProperties p = WTProperties.getLocalProperties();
			VERBOSE = p.getProperty("wt.workflow.engine.verbose", false);

			// The verbose property only raises the logger to DEBUG; a logger that already has
			// DEBUG enabled is left as it is.
			if (VERBOSE && !logger.isDebugEnabled()) {
				logger.setLevel(Level.DEBUG);
			}
		} catch (Throwable t) {
			logger.error("Error initializing "
					+ WfTimerActivity.class.getName(), t);
			throw new ExceptionInInitializerError(t);
		}
	}

	/**
	 * Returns a brief description of the WfTimerActivity.
	 */
	@Override
	public String toString() {
		return "TIMER ROBOT: " + getTimeToComplete();
	}

	/**
	 * Creates a new WfTimerActivity.
	 * 
	 * @param container
	 *            container holding this Activity
	 * 
	 * @return Newly created WfTimerActivity object
	 * 
	 * @exception WTException
	 */
	public static WfTimerActivity newWfTimerActivity(WfContainer container)
			throws WTException {
		WfTimerActivity timerActivity = new WfTimerActivity();
		timerActivity.initialize(container);
		return timerActivity;
	}

	/**
	 * Completes at once when there is no time to wait, otherwise queues a
	 * COMPLETE transition for the time to complete.
	 * 
	 * @exception WTException
	 */
	public void run() throws WTException {
		long startTime = System.currentTimeMillis();
		if (logger.isDebugEnabled()) {
			logger.debug("   WfTimerActivity.run - IN: " + getName()
					+ ", time to complete = " + getTimeToComplete());
		}

		// The save returns the stored copy, so every later step uses selfRef rather than this.
		WfTimerActivity selfRef = this;

		// compute the time to wait
		if (selfRef.getTimeToComplete() == null) {
			selfRef.setTimeToComplete();
			// Null after computing means both delays are zero, so there is nothing to persist.
			if (selfRef.getTimeToComplete() != null) {
				selfRef = (WfTimerActivity) PersistenceHelper.manager
						.save(selfRef);
			}
		}

		// With no time to wait the activity completes at once rather than queuing an event.
		if (selfRef.getTimeToComplete() == null) {
			selfRef.changeState(WfTransition.COMPLETE);
		} else {
			WfEngineServerHelper.service.queueTimeEvent(selfRef,
					getTimeToComplete(), WfTransition.COMPLETE);
		}
	}

	/**
	 * Parent fields come first unless they were already read. Fields must be read in the order
	 * they were written.
	 */
	boolean readVersion_6655310394253950876L(ObjectInput input, long extVersion,
			boolean superAlreadyRead) throws IOException,
			ClassNotFoundException {
		if (!superAlreadyRead) {
			super_readExternal_WfTimerActivity(input);
		}

		timeToComplete = (Timestamp) input.readObject();

		return true;
	}

	/**
	 * Set timeToComplete field based on the parent activity timeDelay, and the
	 * parent process timerProcessDelay
	 * 
	 * @exception WTException
	 */
	protected void setTimeToComplete() throws WTException {
		// Example: the activity started at 5,000 ms with a timerDelay of 3,000, giving 8,000. The
		// process started at 1,000 with a timerProcessDelay of 10,000, giving 11,000. The later
		// value, 11,000, is kept.
		long act_delta = ((WfTimerTemplate) this.getTemplate()
				.getObject()).getTimerDelay().getTimeToElapse();

		// A zero delay is ignored and leaves timeToComplete untouched.
		if (act_delta > 0) {
			timeToComplete = new Timestamp(this.getStartTime().getTime() + act_delta);
		}

		long proc_delta = ((WfTimerTemplate) getTemplate()
				.getObject()).getTimerProcessDelay().getTimeToElapse();
		if (proc_delta > 0) {
			long proc_start = getParentProcess().getStartTime().getTime();

			if (logger.isInfoEnabled())
				logger.info("process start = " + new Timestamp(proc_start));

			Timestamp proc_time = new Timestamp(proc_start + proc_delta);

			// When act_delta is not above zero the activity-based time was not set here, so the
			// process-based time is taken as is. This test comes first so that before() is not
			// reached in that case.
			if ((act_delta <= 0) || (timeToComplete.before(proc_time))) {
				timeToComplete = proc_time;
			}
		}

		if (logger.isDebugEnabled()) {
			logger.debug("WfTimerActivity.setTimeToComplete - OUT: " + "timerDelay = "
					+ act_delta + ", timerProcessDelay = " + proc_delta
					+ ", time to complete = " + this.getTimeToComplete());
		}
	}

	/**
	 * Resets the activity and sets timeToComplete back to null.
	 * 
	 * @exception WTException
	 */
	@Override
	protected void doResetTransition() throws WTException {
		super.doResetTransition();
		// Clearing the time and saving it makes the next run compute a new time from the new start
		// times.
		timeToComplete = null;
		PersistenceHelper.manager.save(this);
	}
}
