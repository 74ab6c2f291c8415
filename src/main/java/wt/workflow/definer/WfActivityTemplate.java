package wt.workflow.definer;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import wt.fc.ObjectReference;
import wt.fc.WTObject;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;
import wt.workflow.engine.WfRouterType;

/**
 * An activity as its process template defines it: its router, the Java code run for its events,
 * and how long it waits before it starts. The robot templates add what their robots run.
 */
public class WfActivityTemplate extends WTObject {
	static final long serialVersionUID = 1;
	public static final String NAME = "name";
	public static final String PROCESS_TEMPLATE_REF = "processTemplateRef";
	public static final String ROUTER_TYPE = "routerType";
	public static final String ROUTER_EXPRESSION = "routerExpression";
	public static final String EXPRESSIONS = "expressions";
	public static final String START_DELAY = "startDelay";
	String name;
	ObjectReference processTemplateRef;
	WfRouterType routerType;
	String routerExpression;
	HashMap<String, String> expressions = new HashMap<String, String>();
	WfDuration startDelay;

	public static WfActivityTemplate newWfActivityTemplate(WfProcessTemplate processTemplate, String name) throws WTException {
		WfActivityTemplate template = new WfActivityTemplate();
		template.initialize(processTemplate, name);
		return template;
	}

	protected void initialize(WfProcessTemplate processTemplate, String name) throws WTException {
		initialize();
		this.processTemplateRef = ObjectReference.newObjectReference(processTemplate);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The process template whose variables the activity's code works on. */
	public WfProcessTemplate getProcessTemplate() {
		return processTemplateRef == null ? null : (WfProcessTemplate) processTemplateRef.getObject();
	}

	public void setProcessTemplate(WfProcessTemplate processTemplate) throws WTException {
		processTemplateRef = ObjectReference.newObjectReference(processTemplate);
	}

	public WfRouterType getRouterType() {
		return routerType;
	}

	public void setRouterType(WfRouterType routerType) {
		this.routerType = routerType;
	}

	/** Java code that sets result to the name of the event to pass on, or to a Vector of names. */
	public String getRouterExpression() {
		return routerExpression;
	}

	public void setRouterExpression(String routerExpression) {
		this.routerExpression = routerExpression;
	}

	/** The Java code run when the activity meets the event, or null. */
	public String getExpression(String event) {
		return expressions.get(event);
	}

	/** The code of each event that has some, by event. */
	public Map<String, String> getExpressions() {
		return Collections.unmodifiableMap(expressions);
	}

	public void setExpression(String event, String code) {
		expressions.put(event, code);
	}

	public WfDuration getStartDelay() {
		return startDelay;
	}

	public void setStartDelay(WfDuration startDelay) {
		this.startDelay = startDelay;
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.setString(NAME, name);
		pstore.writeObject(PROCESS_TEMPLATE_REF, processTemplateRef, ObjectReference.class, true);
		pstore.setString(ROUTER_TYPE, routerType == null ? null : routerType.toString());
		pstore.setString(ROUTER_EXPRESSION, routerExpression);
		pstore.writeObject(EXPRESSIONS, expressions, HashMap.class, false);
		pstore.writeObject(START_DELAY, startDelay, WfDuration.class, false);
	}

	@SuppressWarnings("unchecked")
	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		name = pstore.getString(NAME);
		processTemplateRef = (ObjectReference) pstore.readObject(PROCESS_TEMPLATE_REF, processTemplateRef, ObjectReference.class, true);
		String router = pstore.getString(ROUTER_TYPE);
		routerType = router == null ? null : WfRouterType.toWfRouterType(router);
		routerExpression = pstore.getString(ROUTER_EXPRESSION);
		expressions = (HashMap<String, String>) pstore.readObject(EXPRESSIONS, expressions, HashMap.class, false);
		startDelay = (WfDuration) pstore.readObject(START_DELAY, startDelay, WfDuration.class, false);
	}
}
