/*
 * Holds an application robot's settings as plain fields that the factory and accessors set and
 * that writeExternal and readExternal move to and from the store under the key constants.
 */
package wt.workflow.definer;

import java.sql.SQLException;

import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;

/** An application robot's template: the command line it runs, its environment, and whether it waits. */
public class WfApplRobotTemplate extends WfActivityTemplate {
	static final long serialVersionUID = 1;
	public static final String COMMAND_LINE = "commandLine";
	public static final String ENVIRONMENT = "environment";
	public static final String SYNCHRONOUS = "synchronous";
	String commandLine;
	SignatureVector environment;
	/**
	 * A new template defaults to true; a read template takes the stored value instead.
	 */
	boolean synchronous = true;

	public static WfApplRobotTemplate newWfApplRobotTemplate(WfProcessTemplate processTemplate, String name) throws WTException {
		WfApplRobotTemplate template = new WfApplRobotTemplate();
		template.initialize(processTemplate, name);
		return template;
	}

	public String getCommandLine() {
		return commandLine;
	}

	public void setCommandLine(String commandLine) {
		this.commandLine = commandLine;
	}

	public SignatureVector getEnvironment() {
		return environment;
	}

	public void setEnvironment(SignatureVector environment) {
		this.environment = environment;
	}

	public boolean isSynchronous() {
		return synchronous;
	}

	public void setSynchronous(boolean synchronous) {
		this.synchronous = synchronous;
	}

	/**
	 * Activity fields are written first, then these three under the keys readExternal reads.
	 */
	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.setString(COMMAND_LINE, commandLine);
		pstore.writeObject(ENVIRONMENT, environment, SignatureVector.class, false);
		pstore.setBoolean(SYNCHRONOUS, synchronous);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		commandLine = pstore.getString(COMMAND_LINE);
		environment = (SignatureVector) pstore.readObject(ENVIRONMENT, environment, SignatureVector.class, false);
		// The stored flag replaces the default true.
		synchronous = pstore.getBoolean(SYNCHRONOUS);
	}
}
