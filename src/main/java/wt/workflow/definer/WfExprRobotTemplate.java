/*
 * Keeps an expression robot's Java code as a string, stored by writeExternal and readExternal
 * under the expression key.
 */
package wt.workflow.definer;

import java.sql.SQLException;

import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;

/** An expression robot's template: the Java code it runs on the process variables. */
public class WfExprRobotTemplate extends WfActivityTemplate {
	static final long serialVersionUID = 1;
	public static final String EXPRESSION = "expression";
	/**
	 * Null or blank code makes getRobotExpression return null instead of compiling anything.
	 */
	String expression;

	public static WfExprRobotTemplate newWfExprRobotTemplate(WfProcessTemplate processTemplate, String name) throws WTException {
		WfExprRobotTemplate template = new WfExprRobotTemplate();
		template.initialize(processTemplate, name);
		return template;
	}

	/**
	 * Only source text; compiling and caching happen in the definer service.
	 */
	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.setString(EXPRESSION, expression);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		expression = pstore.getString(EXPRESSION);
	}
}
