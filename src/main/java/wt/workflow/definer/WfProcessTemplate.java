package wt.workflow.definer;

import java.sql.SQLException;

import wt.fc.WTObject;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;

/** A workflow as it is defined: its name and the variables each process made from it carries. */
public class WfProcessTemplate extends WTObject {
	static final long serialVersionUID = 1;
	public static final String NAME = "name";
	public static final String VARIABLE_LIST = "variableList";
	String name;
	WfVariableInfo[] variableList = new WfVariableInfo[0];

	public static WfProcessTemplate newWfProcessTemplate(String name) throws WTException {
		WfProcessTemplate template = new WfProcessTemplate();
		template.initialize();
		template.name = name;
		return template;
	}

	public String getName() {
		return name;
	}

	public WfVariableInfo[] getVariableList() {
		return variableList;
	}

	public void setVariableList(WfVariableInfo[] variableList) {
		this.variableList = variableList;
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.setString(NAME, name);
		pstore.writeObject(VARIABLE_LIST, variableList, WfVariableInfo[].class, false);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		name = pstore.getString(NAME);
		variableList = (WfVariableInfo[]) pstore.readObject(VARIABLE_LIST, variableList, WfVariableInfo[].class, false);
	}
}
