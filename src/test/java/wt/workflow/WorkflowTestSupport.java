package wt.workflow;

import static org.junit.Assert.assertTrue;

import wt.fc.ObjectReference;
import wt.fc.PersistenceHelper;
import wt.fc.Persistable;
import wt.util.WTException;
import wt.workflow.definer.EventActionTable;
import wt.workflow.definer.WfActivityTemplate;
import wt.workflow.definer.WfProcessTemplate;
import wt.workflow.definer.WfVariableInfo;
import wt.workflow.engine.WfActivity;
import wt.workflow.engine.WfEngineQueueStandIn;
import wt.workflow.engine.WfEngineServerHelper;
import wt.workflow.engine.WfExecutionObject;
import wt.workflow.engine.WfLink;
import wt.workflow.engine.WfProcess;
import wt.workflow.engine.WfTransition;

/** Builds stored templates, processes and steps for the workflow tests, and runs the engine's queue dry. */
public class WorkflowTestSupport {
	public static final WfEngineQueueStandIn QUEUE = (WfEngineQueueStandIn) WfEngineServerHelper.service;

	@SuppressWarnings("unchecked")
	public static <T extends Persistable> T save(T object) throws WTException {
		return (T) PersistenceHelper.manager.save(object);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Persistable> T refresh(T object) throws WTException {
		return (T) PersistenceHelper.manager.refresh(object);
	}

	/** A stored process template; the variables come as name and class pairs. */
	public static WfProcessTemplate template(String name, Object... variables) throws WTException {
		WfProcessTemplate template = WfProcessTemplate.newWfProcessTemplate(name);
		WfVariableInfo[] list = new WfVariableInfo[variables.length / 2];
		for (int i = 0; i < list.length; i++)
			list[i] = WfVariableInfo.newWfVariableInfo((String) variables[2 * i], (Class) variables[2 * i + 1]);
		template.setVariableList(list);
		return save(template);
	}

	/** A stored process of the template; the values come as name and value pairs. */
	public static WfProcess process(WfProcessTemplate template, Object... values) throws WTException {
		WfProcess process = WfProcess.newWfProcess(template);
		for (int i = 0; i < values.length; i += 2)
			process.getContext().setValue((String) values[i], values[i + 1]);
		return save(process);
	}

	public static <T extends WfActivity> T step(T activity, String name, WfActivityTemplate template) throws WTException {
		activity.setName(name);
		if (template != null)
			activity.setTemplate(ObjectReference.newObjectReference(save(template)));
		return save(activity);
	}

	public static void link(WfExecutionObject from, String event, WfTransition action, WfExecutionObject to) throws WTException {
		EventActionTable actions = new EventActionTable();
		actions.put(event, action);
		save(WfLink.newWfLink(from, to, actions));
	}

	/** Starts the container, whose start starts the step, whose completion completes it, and waits for the queue. */
	public static void runThrough(WfExecutionObject container, WfActivity step) throws Exception {
		link(container, "START", WfTransition.START, step);
		link(step, "COMPLETE", WfTransition.COMPLETE, container);
		container.changeState(WfTransition.START);
		awaitQueue();
	}

	public static void awaitQueue() throws InterruptedException {
		assertTrue("the engine's queue did not run dry", QUEUE.waitUntilIdle(20000));
	}

	/** The latest event the engine was told of about the named object, or null. */
	public static String lastEvent(String name) {
		String found = null;
		for (String event : QUEUE.getEvents())
			if (event.contains(" in " + name + ":"))
				found = event;
		return found;
	}
}
