/*
 * Describes a stored task form template by name, task type, format type and container, set once by
 * newTaskFormTemplate and saved to and read from the datastore. The class has no setters, so after
 * creation the fields change only through readExternal.
 */
package wt.workflow.templates;

import java.sql.SQLException;

import wt.fc.WTObject;
import wt.inf.container.WTContainerRef;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;

/** A form that shows the tasks of one task type, in one format ("jsp", "xdp" or "Native"), in a container. */
public class TaskFormTemplate extends WTObject {
	static final long serialVersionUID = 1;
	public static final String NAME = "name";
	public static final String TASK_TYPE = "taskType";
	public static final String FORMAT_TYPE = "formatType";
	public static final String CONTAINER_REFERENCE = "containerReference";
	String name;
	String taskType;
	String formatType;
	WTContainerRef containerReference;

	public static TaskFormTemplate newTaskFormTemplate(String name, String taskType, String formatType, WTContainerRef container) throws WTException {
		TaskFormTemplate template = new TaskFormTemplate();
		// initialize runs before the fields are set, so it cannot overwrite them.
		template.initialize();
		template.name = name;
		template.taskType = taskType;
		template.formatType = formatType;
		// A null container is kept as null, which the name search matches only for a null
		// container argument.
		template.containerReference = container;
		return template;
	}

	public String getName() {
		return name;
	}

	public String getTaskType() {
		return taskType;
	}

	public String getFormatType() {
		return formatType;
	}

	public WTContainerRef getContainerReference() {
		return containerReference;
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.setString(NAME, name);
		pstore.setString(TASK_TYPE, taskType);
		pstore.setString(FORMAT_TYPE, formatType);
		// The container goes in as a reference object after the three strings; readExternal reads
		// the same columns in the same order.
		pstore.writeObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		name = pstore.getString(NAME);
		taskType = pstore.getString(TASK_TYPE);
		formatType = pstore.getString(FORMAT_TYPE);
		containerReference = (WTContainerRef) pstore.readObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
	}
}
