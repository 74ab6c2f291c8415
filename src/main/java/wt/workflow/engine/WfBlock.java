package wt.workflow.engine;

import java.sql.SQLException;

import wt.fc.ObjectReference;
import wt.fc.PersistenceHelper;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;
import wt.util.WTRuntimeException;
import wt.workflow.definer.WfDefinerHelper;

/**
 * A group of activities inside a process, run by a requester step. It works on its process's
 * variables; its expression decides whether it runs and, when it is iterated, whether it runs again.
 */
public class WfBlock extends WfContainer {
	static final long serialVersionUID = 1;
	public static final String PARENT_PROCESS_REF = "parentProcessRef";
	public static final String ITERATED = "iterated";
	public static final String EXPRESSION = "expression";
	ObjectReference parentProcessRef;
	boolean iterated;
	String expression;

	public static WfBlock newWfBlock(WfProcess process) throws WTException {
		WfBlock block = new WfBlock();
		block.initialize();
		block.parentProcessRef = reference(process);
		return block;
	}

	public WfProcess getParentProcess() throws WTException {
		return (WfProcess) stored(parentProcessRef);
	}

	public boolean isIterated() {
		return iterated;
	}

	public void setIterated(boolean iterated) {
		this.iterated = iterated;
	}

	/** Java code that sets result to FALSE when the block is not to run (again). */
	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public ProcessData getContext() {
		try {
			return getParentProcess().getContext();
		} catch (WTException e) {
			throw new WTRuntimeException(e);
		}
	}

	/** Runs the expression on the process variables and keeps what it changes; true without one. */
	public boolean evaluateBlockExpression() throws WTException {
		if (expression == null || expression.trim().length() == 0)
			return true;
		WfProcess process = (WfProcess) WfEngineServerHelper.lock(getParentProcess());
		ProcessData old = process.getContext().copy();
		Object[] values = process.getContext().getObjects();
		Object result;
		try {
			result = WfDefinerHelper.service.getExpression(expression, process.getContext().getVariableList()).execute(values);
		} catch (WTException e) {
			throw new FailedExpressionException(e);
		}
		process.getContext().setValues(values);
		process = (WfProcess) PersistenceHelper.manager.save(process);
		WfEngineServerHelper.service.changeDataEvent(process, old);
		return Boolean.TRUE.equals(result);
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.writeObject(PARENT_PROCESS_REF, parentProcessRef, ObjectReference.class, true);
		pstore.setBoolean(ITERATED, iterated);
		pstore.setString(EXPRESSION, expression);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		parentProcessRef = (ObjectReference) pstore.readObject(PARENT_PROCESS_REF, parentProcessRef, ObjectReference.class, true);
		iterated = pstore.getBoolean(ITERATED);
		expression = pstore.getString(EXPRESSION);
	}
}
