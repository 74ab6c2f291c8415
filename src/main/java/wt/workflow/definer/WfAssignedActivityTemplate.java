/*
 * Adds task settings to an activity template. The variables the task sees live in a
 * WfContextSignature, seeded at creation with a copy of the process template's variable array.
 * setInstructions checks the stored length against the introspected upper limit before it changes
 * the field. writeExternal and readExternal store the task fields after the activity's own, the
 * signature as one object.
 */
package wt.workflow.definer;

import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;

import java.beans.PropertyChangeEvent;
import java.sql.SQLException;

import wt.fc.PersistenceHelper;
import wt.inf.container.WTContainerRef;
import wt.introspection.PropertyDisplayName;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

/**
 * An activity that a person carries out as a task: the kind of task, whether its assignees are told
 * by e-mail, whether they must sign, their instructions, and the form the task is shown in.
 */
@GenAsPersistable(superClass = WfActivityTemplate.class, properties = {
	@GeneratedProperty(name = "taskName", type = String.class),
	@GeneratedProperty(name = "sendNotification", type = boolean.class),
	@GeneratedProperty(name = "signingRequired", type = boolean.class),
	@GeneratedProperty(name = "instructions", type = String.class, constraints = @PropertyConstraints(upperLimit = 4000)),
	@GeneratedProperty(name = "contextSignature", type = WfContextSignature.class) })
public class WfAssignedActivityTemplate extends WfActivityTemplate {
	static final long serialVersionUID = 1;
	public static final String TASK_NAME = "taskName";
	public static final String SEND_NOTIFICATION = "sendNotification";
	public static final String SIGNING_REQUIRED = "signingRequired";
	public static final String INSTRUCTIONS = "instructions";
	public static final String CONTEXT_SIGNATURE = "contextSignature";
	String taskName;
	boolean sendNotification;
	boolean signingRequired;
	String instructions;
	// Starts empty; initialize replaces its variable list.
	WfContextSignature contextSignature = new WfContextSignature();

	/** A new activity of the process template; its task sees the template's variables. */
	public static WfAssignedActivityTemplate newWfAssignedActivityTemplate(WfProcessTemplate processTemplate, String name) throws WTException {
		WfAssignedActivityTemplate template = new WfAssignedActivityTemplate();
		template.initialize(processTemplate, name);
		return template;
	}

	protected void initialize(WfProcessTemplate processTemplate, String name) throws WTException {
		super.initialize(processTemplate, name);
		// clone copies the array, so later changes to the process template's array do not reach
		// the task; the elements are shared. processTemplate must be non-null here.
		contextSignature.setVariableList(processTemplate.getVariableList().clone());
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public boolean isSendNotification() {
		return sendNotification;
	}

	public void setSendNotification(boolean sendNotification) {
		this.sendNotification = sendNotification;
	}

	public boolean isSigningRequired() {
		return signingRequired;
	}

	public void setSigningRequired(boolean signingRequired) throws WTPropertyVetoException {
		this.signingRequired = signingRequired;
	}

	public String getInstructions() {
		return instructions;
	}

	public void setInstructions(String instructions) throws WTPropertyVetoException {
		int limit;
		try {
			// The limit is the introspected UpperLimit of instructions (4000 in the annotation);
			// 4000 is also the fallback when introspection fails.
			limit = (Integer) WTIntrospector.getClassInfo(WfAssignedActivityTemplate.class).getPropertyDescriptor(INSTRUCTIONS).getValue("UpperLimit");
		} catch (WTIntrospectionException e) {
			limit = 4000;
		}
		// The check runs before assignment, so a rejected value leaves the old instructions in
		// place. The reported limit is the lesser of the limit and the database's string size in
		// characters, e.g. 4000 bytes at 4 bytes per character would report 1000.
		if (!PersistenceHelper.checkStoredLength(instructions, limit, true))
			throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20",
					new Object[] { new PropertyDisplayName(getClass().getName(), INSTRUCTIONS),
							String.valueOf(Math.min(limit, PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR)) },
					new PropertyChangeEvent(this, INSTRUCTIONS, this.instructions, instructions));
		this.instructions = instructions;
	}

	public WfContextSignature getContextSignature() {
		return contextSignature;
	}

	/** The container of the activity's process template, whose task form templates the task may use. */
	public WTContainerRef getContainerReference() {
		// Null when the activity holds no process template reference.
		WfProcessTemplate process = getProcessTemplate();
		return process == null ? null : process.getContainerReference();
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.setString(TASK_NAME, taskName);
		pstore.setBoolean(SEND_NOTIFICATION, sendNotification);
		pstore.setBoolean(SIGNING_REQUIRED, signingRequired);
		pstore.setString(INSTRUCTIONS, instructions);
		// The signature is stored as one object, not field by field.
		pstore.setObject(CONTEXT_SIGNATURE, contextSignature);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		taskName = pstore.getString(TASK_NAME);
		sendNotification = pstore.getBoolean(SEND_NOTIFICATION);
		signingRequired = pstore.getBoolean(SIGNING_REQUIRED);
		instructions = pstore.getString(INSTRUCTIONS);
		// The read signature replaces the empty default.
		contextSignature = (WfContextSignature) pstore.getObject(CONTEXT_SIGNATURE);
	}
}
