/*
 * Holds a timer's two delays as WfDuration objects, both zero milliseconds at first, and stores
 * each after the activity fields.
 */
package wt.workflow.definer;

import java.sql.SQLException;

import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;

/** A timer's template: how long after its own start, and after its process's start, it completes. */
public class WfTimerTemplate extends WfActivityTemplate {
	static final long serialVersionUID = 1;
	public static final String TIMER_DELAY = "timerDelay";
	public static final String TIMER_PROCESS_DELAY = "timerProcessDelay";
	/**
	 * Zero rather than null, so a new timer always has both durations to read.
	 */
	WfDuration timerDelay = new WfDuration(0);
	WfDuration timerProcessDelay = new WfDuration(0);

	public static WfTimerTemplate newWfTimerTemplate(WfProcessTemplate processTemplate, String name) throws WTException {
		WfTimerTemplate template = new WfTimerTemplate();
		template.initialize(processTemplate, name);
		return template;
	}

	public WfDuration getTimerDelay() {
		return timerDelay;
	}

	public void setTimerDelay(WfDuration timerDelay) {
		this.timerDelay = timerDelay;
	}

	public WfDuration getTimerProcessDelay() {
		return timerProcessDelay;
	}

	public void setTimerProcessDelay(WfDuration timerProcessDelay) {
		this.timerProcessDelay = timerProcessDelay;
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		// The keys here are the ones readExternal reads back.
		pstore.writeObject(TIMER_DELAY, timerDelay, WfDuration.class, false);
		pstore.writeObject(TIMER_PROCESS_DELAY, timerProcessDelay, WfDuration.class, false);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		// The stored durations replace the zero defaults; readObject is passed the current value.
		timerDelay = (WfDuration) pstore.readObject(TIMER_DELAY, timerDelay, WfDuration.class, false);
		timerProcessDelay = (WfDuration) pstore.readObject(TIMER_PROCESS_DELAY, timerProcessDelay, WfDuration.class, false);
	}
}
