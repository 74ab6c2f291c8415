/*
 * Builds a running process from a template and saves its own fields to the datastore. newWfProcess
 * copies the template's name and variable list into a fresh ProcessData context and keeps a
 * reference to the template. Priority and that reference are written and read after the
 * container's state, under the PRIORITY and TEMPLATE names. setPrimaryBusinessObject moves one
 * variable's value from another context into this one.
 */
package wt.workflow.engine;

import java.sql.SQLException;

import wt.fc.ObjectReference;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;
import wt.workflow.definer.WfProcessTemplate;
import wt.workflow.definer.WfVariableInfo;

/** A running workflow, made from a process template whose variables it carries. */
public class WfProcess extends WfContainer {
	static final long serialVersionUID = 1;
	public static final String PRIORITY = "priority";
	public static final String TEMPLATE = "template";
	/** The variable that names the object a process is about. */
	public static final String PRIMARY_BUSINESS_OBJECT = "primaryBusinessObject";
	/**
	 * Stays 0 until setPriority is called or a stored value is read.
	 */
	int priority;
	ObjectReference template;

	public static WfProcess newWfProcess(WfProcessTemplate template) throws WTException {
		WfProcess process = new WfProcess();
		process.initialize();
		process.name = template.getName();
		// The process starts with the variables the template declares.
		process.context = new ProcessData(template.getVariableList());
		process.template = reference(template);
		return process;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public ObjectReference getTemplate() {
		return template;
	}

	/** Takes the primary business object from the given variables, where both declare it. */
	public void setPrimaryBusinessObject(ProcessData source) throws WTException {
		// A null value in the source, or no variable of that name here, leaves the context as it
		// was.
		Object object = source.getValue(PRIMARY_BUSINESS_OBJECT);
		for (WfVariableInfo variable : context.getVariableList())
			if (variable.getName().equals(PRIMARY_BUSINESS_OBJECT) && object != null)
				context.setValue(PRIMARY_BUSINESS_OBJECT, object);
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.setInt(PRIORITY, priority);
		pstore.writeObject(TEMPLATE, template, ObjectReference.class, true);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		priority = pstore.getInt(PRIORITY);
		template = (ObjectReference) pstore.readObject(TEMPLATE, template, ObjectReference.class, true);
	}
}
