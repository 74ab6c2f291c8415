/*
 * Holds the fields that processes, blocks and activities share and drives their state machine.
 * changeState opens a transaction, locks and refreshes the stored object, works out the next state
 * with nextState, runs the START or RESET hook, stamps the end time on a closed state, saves, and
 * calls the subclass's fireEvents before committing. Any failure rolls the transaction back and is
 * reported to the engine, with setRegistered marking it so an outer call does not report it again.
 * propagateEvent queues the transitions named on outgoing links for after the commit. The fields
 * go to a stream and to the datastore in one fixed order, with the state stored as its string
 * form.
 */
package wt.workflow.engine;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import wt.fc.ObjectReference;
import wt.fc.PersistenceHelper;
import wt.fc.Persistable;
import wt.fc.QueryResult;
import wt.fc.WTObject;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.pom.Transaction;
import wt.util.WTException;
import wt.workflow.WfException;
import wt.workflow.definer.EventActionTable;

/**
 * What processes, blocks and activities share: name, state, times and variables, and the state
 * changes the engine carries out on them.
 */
public abstract class WfExecutionObject extends WTObject {
	static final long serialVersionUID = 1;
	static final String RESOURCE = "wt.workflow.engine.engineResource";
	/**
	 * Written first by writeExternal(ObjectOutput); readVersion refuses a stream whose leading
	 * long differs.
	 */
	public static final long EXTERNALIZATION_VERSION_UID = 2960457181563458723L;
	public static final String NAME = "name";
	public static final String DESCRIPTION = "description";
	public static final String STATE = "state";
	public static final String START_TIME = "startTime";
	public static final String END_TIME = "endTime";
	public static final String DEADLINE = "deadline";
	public static final String ALERT_TIME = "alertTime";
	public static final String SUSPEND_TIME = "suspendTime";
	public static final String CONTEXT = "context";
	String name;
	String description;
	/**
	 * A new object starts not started, the only state from which nextState allows START or
	 * DISABLE.
	 */
	WfState state = WfState.OPEN_NOT_RUNNING_NOT_STARTED;
	Timestamp startTime;
	Timestamp endTime;
	Timestamp deadline;
	long alertTime;
	long suspendTime;
	/**
	 * Empty data with no variables until setContext gives it a variable list.
	 */
	ProcessData context = new ProcessData();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public WfState getState() {
		return state;
	}

	public void setState(WfState state) {
		this.state = state;
	}

	public Timestamp getStartTime() {
		return startTime;
	}

	public Timestamp getEndTime() {
		return endTime;
	}

	public Timestamp getDeadline() {
		return deadline;
	}

	public long getAlertTime() {
		return alertTime;
	}

	public long getSuspendTime() {
		return suspendTime;
	}

	public ProcessData getContext() {
		return context;
	}

	public void setContext(ProcessData context) {
		this.context = context;
	}

	public WfExecutionObject changeState(WfTransition transition, boolean doEvents) throws WTException {
		// Events are fired inside changeState(transition), after the save.
		return changeState(transition);
	}

	/**
	 * Carries out the transition on the stored object, under its lock and in one transaction, and
	 * gives back the changed object. An error is reported to the engine once.
	 */
	public WfExecutionObject changeState(WfTransition transition) throws WTException {
		// Until the lock succeeds the object is this, so an early error is reported against this
		// object.
		WfExecutionObject object = this;
		Transaction tx = new Transaction();
		try {
			tx.start();
			// Later steps work on the refreshed, locked copy rather than on this, so callers must
			// use the returned object.
			object = (WfExecutionObject) WfEngineServerHelper.lock(this);
			WfState oldState = object.getState();
			// The next state is worked out before any hook runs, so a refused transition throws
			// before a field changes.
			WfState newState = object.nextState(transition, oldState);
			if (transition == WfTransition.START)
				object.doStartTransition();
			else if (transition == WfTransition.RESET)
				object.doResetTransition();
			// Every closed state gets an end time; for example ABORT from OPEN_RUNNING leads to
			// CLOSED_ABORTED and sets endTime to now.
			if (WfState.CLOSED.includes(newState))
				object.endTime = new Timestamp(System.currentTimeMillis());
			object.state = newState;
			// Saving before fireEvents lets successors and the requester read the new state.
			object = (WfExecutionObject) PersistenceHelper.manager.save(object);
			// fireEvents runs in the same transaction, so a failure there also rolls back the
			// state change.
			object.fireEvents(transition, oldState);
			tx.commit();
			// A null tx marks success, so the finally block does not roll back.
			tx = null;
			return object;
		} catch (WTException wte) {
			// An error already registered by a nested changeState, such as an activity reset
			// inside a container reset, is not reported twice.
			if (!(wte instanceof WfException) || !((WfException) wte).isRegistered())
				WfEngineServerHelper.service.executionErrorEvent(object, wte);
			WfException wfe = wte instanceof WfException ? (WfException) wte : new WfException(wte);
			wfe.setRegistered(true);
			throw wfe;
		} finally {
			// Any exception leaves tx set, so runtime exceptions are rolled back as well.
			if (tx != null)
				tx.rollback();
		}
	}

	/** The state the transition leads to from the given one; one the state does not allow is refused. */
	WfState nextState(WfTransition t, WfState s) throws WfException {
		// ABORT, TERMINATE and SKIP are allowed from every open state, including not started and
		// suspended.
		boolean open = !WfState.CLOSED.includes(s);
		WfState next = null;
		if (t == WfTransition.START && s == WfState.OPEN_NOT_RUNNING_NOT_STARTED)
			next = WfState.OPEN_RUNNING;
		else if (t == WfTransition.COMPLETE && s == WfState.OPEN_RUNNING)
			next = WfState.CLOSED_COMPLETED_EXECUTED;
		else if (t == WfTransition.ABORT && open)
			next = WfState.CLOSED_ABORTED;
		else if (t == WfTransition.TERMINATE && open)
			next = WfState.CLOSED_TERMINATED;
		else if (t == WfTransition.SKIP && open)
			next = WfState.CLOSED_COMPLETED_NOT_EXECUTED;
		else if (t == WfTransition.SUSPEND && s == WfState.OPEN_RUNNING)
			next = WfState.OPEN_NOT_RUNNING_SUSPENDED_INTERMITTED;
		else if (t == WfTransition.RESUME && s == WfState.OPEN_NOT_RUNNING_SUSPENDED_INTERMITTED)
			next = WfState.OPEN_RUNNING;
		else if (t == WfTransition.DISABLE && s == WfState.OPEN_NOT_RUNNING_NOT_STARTED)
			next = WfState.OPEN_NOT_RUNNING_SUSPENDED_DISABLED;
		else if (t == WfTransition.ENABLE && s == WfState.OPEN_NOT_RUNNING_SUSPENDED_DISABLED)
			next = WfState.OPEN_NOT_RUNNING_NOT_STARTED;
		else if (t == WfTransition.RESET)
			next = WfState.OPEN_NOT_RUNNING_NOT_STARTED;
		if (next != null)
			return next;
		// A START on a running object gets its own exception; other refusals, such as COMPLETE on
		// a not-started object, give TransitionNotAllowedException with the display names of
		// transition and state.
		if (t == WfTransition.START && s == WfState.OPEN_RUNNING)
			throw new AlreadyRunningException(RESOURCE, "2", new Object[] { getName() });
		throw new TransitionNotAllowedException(RESOURCE, "1", new Object[] { t.getDisplay(), s.getDisplay() });
	}

	protected void doStartTransition() throws WTException {
		// A restart clears the end time left by the earlier run.
		startTime = new Timestamp(System.currentTimeMillis());
		endTime = null;
	}

	protected void doResetTransition() throws WTException {
		startTime = null;
		endTime = null;
	}

	/** Passes the transition on once the new state is saved. */
	protected abstract void fireEvents(WfTransition transition, WfState oldState) throws WTException;

	/**
	 * Gives each successor linked from this object the transition its link names for the event, a
	 * name or a Vector of names; the engine carries it out after the current transaction.
	 */
	public void propagateEvent(Object event) throws WTException {
		// A Vector is used as it is; any other event becomes a one-element list of its string
		// form, so a transition is looked up by its toString.
		Vector names = event instanceof Vector ? (Vector) event : new Vector();
		if (!(event instanceof Vector))
			names.add(String.valueOf(event));
		QueryResult links = PersistenceHelper.manager.navigate(this, WfLink.SUCCESSOR_ROLE, WfLink.class, false);
		while (links.hasMoreElements()) {
			WfLink link = (WfLink) links.nextElement();
			EventActionTable actions = link.getEventActionMap();
			for (Object name : names) {
				// A link with no table, or no action for the name, is skipped; with a Vector of
				// two names one successor may be queued twice.
				WfTransition action = actions == null ? null : actions.getAction(String.valueOf(name));
				// The object in role B of the link gets the action, not immediately and only after
				// the current transaction commits.
				if (action != null)
					WfEngineServerHelper.service.queueStateChange((WfExecutionObject) link.getRoleBObject(), action, false, true);
			}
		}
	}

	/** The referenced object as it is stored now. */
	static Persistable stored(ObjectReference reference) throws WTException {
		// A null reference gives null, and an object not yet saved is returned as the reference
		// holds it.
		Persistable object = reference == null ? null : reference.getObject();
		return PersistenceHelper.isPersistent(object) ? PersistenceHelper.manager.refresh(object) : object;
	}

	static ObjectReference reference(Persistable object) {
		// Null in gives null out, so an unset requester or parent stays unset.
		if (object == null)
			return null;
		ObjectReference reference = new ObjectReference();
		reference.setObject(object);
		return reference;
	}

	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
		output.writeObject(name);
		output.writeObject(description);
		// The state is written as its string form, null kept as null; readVersion turns it back
		// with WfState.toWfState.
		output.writeObject(state == null ? null : state.toString());
		output.writeObject(startTime);
		output.writeObject(endTime);
		output.writeObject(deadline);
		output.writeLong(alertTime);
		output.writeLong(suspendTime);
		// The context is written whole; ProcessData holds persistable values by reference.
		output.writeObject(context);
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		readVersion(this, input, input.readLong(), false, false);
	}

	protected boolean readVersion(WfExecutionObject thisObject, ObjectInput input, long version, boolean rootDone, boolean superDone)
			throws IOException, ClassNotFoundException {
		// A stream written with a different version is refused before anything is read.
		if (version != EXTERNALIZATION_VERSION_UID)
			throw new InvalidClassException(WfExecutionObject.class.getName(), "Local class not compatible: stream classdesc externalizationVersionUID="
					+ version + " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
		// When superDone is true the caller has already read the superclass part.
		if (!superDone)
			super.readExternal(input);
		name = (String) input.readObject();
		description = (String) input.readObject();
		String stateName = (String) input.readObject();
		state = stateName == null ? null : WfState.toWfState(stateName);
		startTime = (Timestamp) input.readObject();
		endTime = (Timestamp) input.readObject();
		deadline = (Timestamp) input.readObject();
		alertTime = input.readLong();
		suspendTime = input.readLong();
		context = (ProcessData) input.readObject();
		return true;
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.setString(NAME, name);
		pstore.setString(DESCRIPTION, description);
		// The same string form as in the stream; readExternal maps it back with WfState.toWfState.
		pstore.setString(STATE, state == null ? null : state.toString());
		pstore.setTimestamp(START_TIME, startTime);
		pstore.setTimestamp(END_TIME, endTime);
		pstore.setTimestamp(DEADLINE, deadline);
		pstore.setLong(ALERT_TIME, alertTime);
		pstore.setLong(SUSPEND_TIME, suspendTime);
		// The context is written with the flag false, and readExternal passes the same flag.
		pstore.writeObject(CONTEXT, context, ProcessData.class, false);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		name = pstore.getString(NAME);
		description = pstore.getString(DESCRIPTION);
		String stateName = pstore.getString(STATE);
		state = stateName == null ? null : WfState.toWfState(stateName);
		startTime = pstore.getTimestamp(START_TIME);
		endTime = pstore.getTimestamp(END_TIME);
		deadline = pstore.getTimestamp(DEADLINE);
		alertTime = pstore.getLong(ALERT_TIME);
		suspendTime = pstore.getLong(SUSPEND_TIME);
		context = (ProcessData) pstore.readObject(CONTEXT, context, ProcessData.class, false);
	}
}
