/*
 * Keeps what one step of a process or block knows beyond the shared execution fields: its parent
 * process, its direct container, the template it came from, how often it started, when it may
 * start, and its two variable maps. Template code runs on the activity's own variables through
 * runExpression, which hands the values of getObjects to the expression and writes the changed
 * array back through setValues. writeValues then copies mapped variables into the parent process
 * under that process's lock, saves it and reports the change. The inherited changeState calls
 * doStartTransition or doResetTransition here, then fireEvents, which logs the transition and
 * passes it to successors.
 */
package wt.workflow.engine;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

import wt.fc.ObjectReference;
import wt.fc.PersistenceHelper;
import wt.log4j.LogR;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.workflow.WfException;
import wt.workflow.definer.WfActivityTemplate;
import wt.workflow.definer.WfDefinerHelper;

/**
 * A step of a process or block, made from an activity template. Its variables are its own; the
 * output map names the process variables they are written back to.
 */
public abstract class WfActivity extends WfExecutionObject {
	static final long serialVersionUID = 1;
	private static final Logger logger = LogR.getLogger(WfActivity.class.getName());
	/**
	 * Written first by writeExternal(ObjectOutput); readVersion refuses a stream whose leading
	 * long differs from it.
	 */
	public static final long EXTERNALIZATION_VERSION_UID = -4409273816650317025L;
	/**
	 * Column names for the datastore form; writeExternal(PersistentStoreIfc) and
	 * readExternal(PersistentRetrieveIfc) use the same name for each field.
	 */
	public static final String PARENT_PROCESS_REF = "parentProcessRef";
	public static final String CONTAINER_REF = "containerRef";
	public static final String TEMPLATE = "template";
	public static final String TRIP_COUNT = "tripCount";
	public static final String TIME_TO_START = "timeToStart";
	public static final String INPUT_VARIABLE_MAP = "inputVariableMap";
	public static final String OUTPUT_VARIABLE_MAP = "outputVariableMap";
	/**
	 * Points at a process even when the container is a block, because initialize resolves a block
	 * to the block's parent process.
	 */
	ObjectReference parentProcessRef;
	/**
	 * The direct container, block or process; WfContainer.getActivities finds its activities by
	 * matching this reference's key.
	 */
	WfContainerReference containerRef;
	ObjectReference template;
	/**
	 * Raised by one on each START and not cleared by a reset.
	 */
	int tripCount;
	/**
	 * Cleared by doResetTransition.
	 */
	Timestamp timeToStart;
	HashMap<String, String> inputVariableMap;
	HashMap<String, String> outputVariableMap;

	/**
	 * The base fields are initialized before the container is recorded.
	 */
	protected void initialize(WfContainer container) throws WTException {
		initialize();
		containerRef = WfContainerReference.newWfContainerReference(container);
		// For a block container the stored parent is the block's own parent process, so process
		// variables are reached the same way from either kind of container.
		parentProcessRef = reference(container instanceof WfBlock ? ((WfBlock) container).getParentProcess() : container);
	}

	public WfProcess getParentProcess() throws WTException {
		// stored refreshes a persistent object, so the caller gets the process as it is saved now
		// rather than the copy held in the reference.
		return (WfProcess) stored(parentProcessRef);
	}

	public WfContainerReference getContainerRef() {
		return containerRef;
	}

	public ObjectReference getTemplate() {
		return template;
	}

	public void setTemplate(ObjectReference template) {
		this.template = template;
	}

	/** How often the activity has been started. */
	public int getTripCount() {
		return tripCount;
	}

	public void setTripCount(int tripCount) throws WTPropertyVetoException {
		this.tripCount = tripCount;
	}

	public Timestamp getTimeToStart() {
		return timeToStart;
	}

	public void setTimeToStart(Timestamp timeToStart) {
		this.timeToStart = timeToStart;
	}

	/** Parent process variable name to the name of the variable it fills at the start. */
	public HashMap<String, String> getInputVariableMap() {
		return inputVariableMap;
	}

	public void setInputVariableMap(HashMap<String, String> inputVariableMap) {
		this.inputVariableMap = inputVariableMap;
	}

	/** Activity variable name to the name of the process variable it is written back to. */
	public void setOutputVariableMap(HashMap<String, String> outputVariableMap) {
		this.outputVariableMap = outputVariableMap;
	}

	/**
	 * Yields null when there is no template reference or the referenced object is not a
	 * WfActivityTemplate; the callers below treat null as a template that declares nothing.
	 */
	private WfActivityTemplate activityTemplate() {
		Object object = template == null ? null : template.getObject();
		return object instanceof WfActivityTemplate ? (WfActivityTemplate) object : null;
	}

	/** When the template delays the start: the time the activity may start; otherwise null. */
	public Timestamp computeTimeToStart(long now) {
		WfActivityTemplate activityTemplate = activityTemplate();
		// A missing template or start delay counts as zero; for example a delay of 3600000 with
		// now = 1000 gives a Timestamp of 3601000, while a delay of 0 or less gives null.
		long delay = activityTemplate == null || activityTemplate.getStartDelay() == null ? 0 : activityTemplate.getStartDelay().getTimeToElapse();
		return delay > 0 ? new Timestamp(now + delay) : null;
	}

	public boolean hasRouterExpression() {
		WfActivityTemplate activityTemplate = activityTemplate();
		// An expression of only blanks counts as none, so "  " gives false.
		return activityTemplate != null && activityTemplate.getRouterExpression() != null && activityTemplate.getRouterExpression().trim().length() > 0;
	}

	/** The event name, or Vector of names, the router expression chose; null when it chose none. */
	public Object evaluateRouterExpression() throws WTException {
		if (!hasRouterExpression())
			return null;
		Object result = runExpression(activityTemplate().getRouterExpression());
		// Any other result, such as a Boolean or null, is turned into null, so the caller sees no
		// event chosen.
		return result instanceof String || result instanceof Vector ? result : null;
	}

	/** Runs the template's code for the event, if it has any, on the activity's variables. */
	public WfActivity evaluateExpression(Object event) throws WTException {
		WfActivityTemplate activityTemplate = activityTemplate();
		// The event is looked up by its string form, so a WfTransition passes through its toString
		// and a null event is looked up as "null".
		String code = activityTemplate == null ? null : activityTemplate.getExpression(String.valueOf(event));
		if (code != null)
			runExpression(code);
		return this;
	}

	private Object runExpression(String code) throws WTException {
		// The values array is handed to the expression, which may replace its elements; the
		// changed array is what setValues writes back.
		ProcessData data = getContext();
		Object[] values = data.getObjects();
		try {
			Object result = WfDefinerHelper.service.getExpression(code, data.getVariableList()).execute(values);
			// A value of the wrong type makes setValues throw InvalidDataException, which the
			// catch below turns into a FailedExpressionException; setValues then leaves every
			// variable as it was.
			data.setValues(values);
			// Stores the same data object back, so the activity's context holds the values the
			// expression set.
			setContext(data);
			return result;
		} catch (WTException e) {
			// Any WTException from compiling, running or writing back is wrapped, keeping the
			// original as its cause.
			throw new FailedExpressionException(e);
		}
	}

	/** Writes the activity's variables back to the process variables the output map names. */
	public void writeValues() throws WTException {
		// With no map there is nothing to copy, so neither the process lock nor a save is taken.
		if (outputVariableMap == null || outputVariableMap.isEmpty())
			return;
		// lock refreshes the process and, inside a transaction, holds its lock until the
		// transaction ends, so two activities writing back at once do not overwrite each other.
		WfProcess process = (WfProcess) WfEngineServerHelper.lock(getParentProcess());
		// The copy is taken before any value changes so changeDataEvent receives both the old and
		// the new values.
		ProcessData old = process.getContext().copy();
		// Map keys are activity variables and values are process variables; for example {"result"
		// -> "approved"} sets the process variable "approved" to this activity's "result". An
		// unknown process variable throws InvalidDataException.
		process.getContext().readValues(getContext(), outputVariableMap);
		// The object returned by save is the one reported as changed.
		process = (WfProcess) PersistenceHelper.manager.save(process);
		WfEngineServerHelper.service.changeDataEvent(process, old);
	}

	/** The engine keeps no history of its own here; the event is logged. */
	public void registerEvent(Object event, WfState oldState) {
		// The message is built only when debug logging is enabled.
		if (logger.isDebugEnabled())
			logger.debug(getName() + ": " + event + ", " + oldState + " -> " + getState());
	}

	public WfException getWfException(WTException wte, WfTransition transition) {
		// A WfException is passed on as it is; any other WTException is wrapped.
		return wte instanceof WfException ? (WfException) wte : new WfException(wte);
	}

	/** Clears the activity's own variables. */
	public void resetValues() throws WTException {
		// Makes new data with the same variable list, so every value becomes null while the
		// declared variables stay.
		context = new ProcessData(context.getVariableList());
	}

	protected void doStartTransition() throws WTException {
		// The superclass sets the start time and clears the end time; the count then includes
		// every START, also those after a reset.
		super.doStartTransition();
		tripCount++;
	}

	protected void doResetTransition() throws WTException {
		super.doResetTransition();
		// Clearing the start time and the variables lets the next run start as a fresh one, while
		// tripCount keeps counting.
		timeToStart = null;
		resetValues();
	}

	protected void fireEvents(WfTransition transition, WfState oldState) throws WTException {
		// propagateEvent looks up the transition's string form in each outgoing link's
		// event-action table.
		registerEvent(transition, oldState);
		propagateEvent(transition);
	}

	public void writeExternal(ObjectOutput output) throws IOException {
		// The version comes first, then the superclass part, then the fields in the order
		// readVersion reads them.
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
		output.writeObject(parentProcessRef);
		output.writeObject(containerRef);
		output.writeObject(template);
		output.writeInt(tripCount);
		output.writeObject(timeToStart);
		output.writeObject(inputVariableMap);
		output.writeObject(outputVariableMap);
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		// Both flags are false, so readVersion reads the superclass part as well.
		readVersion(this, input, input.readLong(), false, false);
	}

	@SuppressWarnings("unchecked")
	protected boolean readVersion(WfActivity thisObject, ObjectInput input, long version, boolean rootDone, boolean superDone)
			throws IOException, ClassNotFoundException {
		// A stream written with a different version is refused before anything is read.
		if (version != EXTERNALIZATION_VERSION_UID)
			throw new InvalidClassException(WfActivity.class.getName(), "Local class not compatible: stream classdesc externalizationVersionUID="
					+ version + " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
		// When superDone is true the caller has already read the superclass part from the stream.
		if (!superDone)
			super.readExternal(input);
		parentProcessRef = (ObjectReference) input.readObject();
		containerRef = (WfContainerReference) input.readObject();
		template = (ObjectReference) input.readObject();
		tripCount = input.readInt();
		timeToStart = (Timestamp) input.readObject();
		inputVariableMap = (HashMap<String, String>) input.readObject();
		outputVariableMap = (HashMap<String, String>) input.readObject();
		return true;
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		// References are written with the flag true and the two maps with false; readExternal
		// passes the same flag for each column.
		pstore.writeObject(PARENT_PROCESS_REF, parentProcessRef, ObjectReference.class, true);
		pstore.writeObject(CONTAINER_REF, containerRef, WfContainerReference.class, true);
		pstore.writeObject(TEMPLATE, template, ObjectReference.class, true);
		pstore.setInt(TRIP_COUNT, tripCount);
		pstore.setTimestamp(TIME_TO_START, timeToStart);
		pstore.writeObject(INPUT_VARIABLE_MAP, inputVariableMap, HashMap.class, false);
		pstore.writeObject(OUTPUT_VARIABLE_MAP, outputVariableMap, HashMap.class, false);
	}

	@SuppressWarnings("unchecked")
	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		parentProcessRef = (ObjectReference) pstore.readObject(PARENT_PROCESS_REF, parentProcessRef, ObjectReference.class, true);
		containerRef = (WfContainerReference) pstore.readObject(CONTAINER_REF, containerRef, WfContainerReference.class, true);
		template = (ObjectReference) pstore.readObject(TEMPLATE, template, ObjectReference.class, true);
		tripCount = pstore.getInt(TRIP_COUNT);
		timeToStart = pstore.getTimestamp(TIME_TO_START);
		inputVariableMap = (HashMap<String, String>) pstore.readObject(INPUT_VARIABLE_MAP, inputVariableMap, HashMap.class, false);
		outputVariableMap = (HashMap<String, String>) pstore.readObject(OUTPUT_VARIABLE_MAP, outputVariableMap, HashMap.class, false);
	}
}
