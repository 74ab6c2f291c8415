/*
 * Keeps a URL robot's URL and response variable as plain strings that writeExternal and
 * readExternal store after the activity fields.
 */
package wt.workflow.definer;

import java.sql.SQLException;

import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;

/** A URL robot's template: the URL it requests and the process variable that takes the reply. */
public class WfURLRobotTemplate extends WfActivityTemplate {
	static final long serialVersionUID = 1;
	public static final String TASK_URL = "taskURL";
	public static final String TASK_RESPONSE_VARIABLE = "taskResponseVariable";
	String taskURL;
	/**
	 * The variable is named as text only, with no reference to the process template's variable
	 * list.
	 */
	String taskResponseVariable;

	public static WfURLRobotTemplate newWfURLRobotTemplate(WfProcessTemplate processTemplate, String name) throws WTException {
		WfURLRobotTemplate template = new WfURLRobotTemplate();
		template.initialize(processTemplate, name);
		return template;
	}

	public String getTaskURL() {
		return taskURL;
	}

	public void setTaskURL(String taskURL) {
		this.taskURL = taskURL;
	}

	public String getTaskResponseVariable() {
		return taskResponseVariable;
	}

	public void setTaskResponseVariable(String taskResponseVariable) {
		this.taskResponseVariable = taskResponseVariable;
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		// Written under the keys readExternal uses, after the activity fields.
		pstore.setString(TASK_URL, taskURL);
		pstore.setString(TASK_RESPONSE_VARIABLE, taskResponseVariable);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		taskURL = pstore.getString(TASK_URL);
		taskResponseVariable = pstore.getString(TASK_RESPONSE_VARIABLE);
	}
}
