/*
 * Tests the expression robot, which runs its expression against the process variables, writes the
 * changed values back and reports them in one data-changed event. When evaluation throws, nothing
 * is written, the step stays running and an execution error event is recorded. An expression that
 * does not compile is rejected with a WfException. An expression of only whitespace leaves the
 * step running and records no event.
 */
package wt.workflow.robots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static wt.workflow.WorkflowTestSupport.*;

import org.junit.Test;

import wt.workflow.WfException;
import wt.workflow.definer.WfExprRobotTemplate;
import wt.workflow.definer.WfProcessTemplate;
import wt.workflow.engine.FailedExpressionException;
import wt.workflow.engine.WfProcess;
import wt.workflow.engine.WfState;
import wt.workflow.engine.WfTransition;

public class WfExpressionRobotTest {
	/**
	 * Each robot's process declares count, approved and note; the values passed in set only some
	 * of them.
	 */
	private WfExpressionRobot robot(String name, String expression, Object... values) throws Exception {
		WfProcessTemplate template = template(name, "count", Integer.class, "approved", Boolean.class, "note", String.class);
		WfExprRobotTemplate robotTemplate = WfExprRobotTemplate.newWfExprRobotTemplate(template, name);
		robotTemplate.setExpression(expression);
		return step(WfExpressionRobot.newWfExpressionRobot(process(template, values)), name, robotTemplate);
	}

	@Test
	public void runsItsExpressionOnTheProcessVariablesAndCompletes() throws Exception {
		// Worked case: with count 5, approved becomes 5 > 3, which is true, and note becomes
		// "checked 5". The event lists approved false -> true, then note null -> checked 5.
		WfExpressionRobot robot = robot("Approve", "approved = count > 3; note = \"checked \" + count;", "count", 5, "approved", false);
		WfProcess process = robot.getParentProcess();
		runThrough(process, robot);
		process = refresh(process);
		assertEquals(Boolean.TRUE, process.getContext().getValue("approved"));
		assertEquals("checked 5", process.getContext().getValue("note"));
		assertEquals(WfState.CLOSED_COMPLETED_EXECUTED, process.getState());
		assertEquals(WfState.CLOSED_COMPLETED_EXECUTED, refresh(robot).getState());
		assertEquals("data changed in Approve: approved: false -> true; note: null -> checked 5;", lastEvent("Approve"));
	}

	@Test
	public void aFailingOrMissingExpressionWritesNothingAndLeavesTheStepRunning() throws Exception {
		// No count is given, so count > 3 works on null. The NullPointerException is expected two
		// causes deep inside FailedExpressionException.
		WfExpressionRobot unset = robot("Unset", "approved = count > 3;");
		try {
			unset.changeState(WfTransition.START);
			fail();
		} catch (FailedExpressionException e) {
			assertTrue(e.isRegistered());
			assertTrue(e.getCause().getCause() instanceof NullPointerException);
		}
		// approved stays null, which shows that a failing expression writes nothing back.
		assertNull(refresh(unset.getParentProcess()).getContext().getValue("approved"));
		assertTrue(lastEvent("Unset").startsWith("execution error in Unset"));

		WfExpressionRobot broken = robot("Broken", "approved = ;", "count", 1);
		try {
			// Only the broader WfException is caught; its message must say the expression does not
			// compile.
			broken.changeState(WfTransition.START);
			fail();
		} catch (WfException e) {
			assertTrue(e.getMessage().startsWith("The workflow expression does not compile"));
		}

		// An expression that is only a space behaves like none: the step stays running and no
		// event is recorded for it.
		WfExpressionRobot empty = robot("Empty", " ", "count", 1);
		empty.changeState(WfTransition.START);
		awaitQueue();
		assertEquals(WfState.OPEN_RUNNING, refresh(empty).getState());
		assertNull(lastEvent("Empty"));
	}
}
