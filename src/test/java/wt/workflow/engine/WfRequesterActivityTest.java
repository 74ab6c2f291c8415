/*
 * Tests the requester activity, a step whose performer is another container (a process or a block)
 * that it runs as a nested run. The first test sends a value into a nested review process, takes
 * its verdict back out, and checks the start delay, routing, the event expression, copied
 * priority, primary business object and times. The second test shows that an iterated block
 * repeats while its expression holds, and that a block whose expression is false is skipped
 * without running its step. The third test checks that a running requester refuses a second start,
 * and that a requester without a performer has no name and no context.
 */
package wt.workflow.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static wt.workflow.WorkflowTestSupport.*;

import java.util.HashMap;

import org.junit.Test;

import wt.util.WTRuntimeException;
import wt.workflow.definer.WfActivityTemplate;
import wt.workflow.definer.WfDuration;
import wt.workflow.definer.WfExprRobotTemplate;
import wt.workflow.definer.WfProcessTemplate;
import wt.workflow.definer.WfTimerTemplate;
import wt.workflow.robots.WfExpressionRobot;
import wt.workflow.robots.WfTimerActivity;

public class WfRequesterActivityTest {
	/** A requester step of the process whose performer is the container, which runs the one step. */
	private WfRequesterActivity requester(WfProcess process, WfContainer performer, WfActivity inner, WfActivityTemplate template) throws Exception {
		// Wires a requester in three steps. First the requester is stored pointing at its
		// performer. Then the performer is saved pointing back at the requester. Finally, links
		// make the performer's START start the inner step and the inner step's COMPLETE complete
		// the performer.
		WfRequesterActivity requester = WfRequesterActivity.newWfRequesterActivity(process);
		requester.setPerformerRef(WfContainerReference.newWfContainerReference(performer));
		// The name is passed as null; the first test expects the requester to report the
		// performer's name, "Review", after the run.
		requester = step(requester, null, template);
		performer.setRequester(requester);
		save(performer);
		link(performer, "START", WfTransition.START, inner);
		link(inner, "COMPLETE", WfTransition.COMPLETE, performer);
		return requester;
	}

	@Test
	public void runsANestedProcessAndTakesBackItsResult() throws Exception {
		// Both templates declare primaryBusinessObject. Only partNumber is mapped below, yet the
		// review is expected to end up holding the change's value, as it does its priority.
		WfProcessTemplate changeTemplate = template("Change", "partNumber", String.class, "result", String.class, "primaryBusinessObject", WfProcessTemplate.class);
		WfProcessTemplate reviewTemplate = template("Review", "num", String.class, "verdict", String.class, "primaryBusinessObject", WfProcessTemplate.class);
		WfProcess change = process(changeTemplate, "partNumber", "P-100", "primaryBusinessObject", changeTemplate);
		change.setPriority(3);
		change = save(change);
		WfProcess review = process(reviewTemplate);
		WfExprRobotTemplate judge = WfExprRobotTemplate.newWfExprRobotTemplate(reviewTemplate, "judge");
		// With num set to "P-100" by the input map, this gives verdict = "approved P-100".
		judge.setExpression("verdict = \"approved \" + num;");
		WfExpressionRobot judging = step(WfExpressionRobot.newWfExpressionRobot(review), "judge", judge);

		// the step starts a little later, routes by the verdict and runs the code of the chosen event
		WfActivityTemplate stepTemplate = WfActivityTemplate.newWfActivityTemplate(changeTemplate, "review step");
		// The review is asserted to start no earlier than the requester's time to start, which
		// this delay sets.
		stepTemplate.setStartDelay(new WfDuration(200));
		// Worked through: verdict "approved P-100" starts with "approved", so the event is
		// Approve. Approve's expression makes verdict "approved P-100, routed", and the output map
		// copies that into the change's result.
		stepTemplate.setRouterExpression("result = verdict.startsWith(\"approved\") ? \"Approve\" : \"Reject\";");
		stepTemplate.setExpression("Approve", "verdict = verdict + \", routed\";");
		WfRequesterActivity requester = requester(change, review, judging, stepTemplate);
		HashMap<String, String> in = new HashMap<String, String>();
		// Input map keys are outer variables and values are inner ones: the change's partNumber
		// becomes the review's num.
		in.put("partNumber", "num");
		requester.setInputVariableMap(in);
		HashMap<String, String> out = new HashMap<String, String>();
		// Output map keys are inner variables and values are outer ones: the review's verdict goes
		// into the change's result.
		out.put("verdict", "result");
		requester.setOutputVariableMap(out);
		requester = save(requester);
		link(change, "START", WfTransition.START, requester);
		// Only the Approve event completes the change, so the change reaches
		// CLOSED_COMPLETED_EXECUTED only if routing chose Approve.
		link(requester, "Approve", WfTransition.COMPLETE, change);
		change.changeState(WfTransition.START);
		awaitQueue();

		change = refresh(change);
		review = refresh(review);
		requester = refresh(requester);
		assertEquals(WfState.CLOSED_COMPLETED_EXECUTED, change.getState());
		assertEquals("approved P-100, routed", change.getContext().getValue("result"));
		assertEquals("P-100", review.getContext().getValue("num"));
		assertEquals(3, review.getPriority());
		assertEquals(changeTemplate, review.getContext().getValue("primaryBusinessObject"));
		assertEquals(WfState.CLOSED_COMPLETED_EXECUTED, requester.getState());
		// The requester ran exactly once.
		assertEquals(1, requester.getTripCount());
		assertFalse(review.getStartTime().before(requester.getTimeToStart()));
		assertEquals("Review", requester.getName());
		// The requester's start and end times are expected to mirror the nested process's times.
		assertEquals(review.getStartTime(), requester.getStartTime());
		assertEquals(review.getEndTime(), requester.getEndTime());
		// A single data-changed event for Change, from null straight to the final text, shows that
		// result was written once, after the event expression ran.
		assertEquals("data changed in Change: result: null -> approved P-100, routed;", lastEvent("Change"));
	}

	@Test
	public void runsABlockWhileItsExpressionHoldsAndSkipsItOtherwise() throws Exception {
		WfProcessTemplate loopTemplate = template("Loop", "count", Integer.class);
		// Worked trace: count 0 becomes 1, and 1 < 3 holds, so tick runs. It becomes 2, and 2 < 3
		// holds, so tick runs again. It becomes 3, and 3 < 3 fails, so the block ends. That gives
		// count 3 and two trips.
		WfProcess loop = process(loopTemplate, "count", 0);
		WfBlock block = WfBlock.newWfBlock(loop);
		block.setName("Loop block");
		// Only an iterated block re-evaluates its expression after each pass; the "Never" block
		// below is not iterated.
		block.setIterated(true);
		block.setExpression("count = count + 1; result = count < 3;");
		block = save(block);
		WfTimerActivity tick = step(WfTimerActivity.newWfTimerActivity(block), "tick", WfTimerTemplate.newWfTimerTemplate(loopTemplate, "tick"));
		WfRequesterActivity requester = requester(loop, block, tick, null);
		runThrough(loop, requester);
		assertEquals(3, refresh(loop).getContext().getValue("count"));
		assertEquals(2, refresh(tick).getTripCount());
		assertEquals(2, refresh(requester).getTripCount());
		assertEquals(WfState.CLOSED_COMPLETED_EXECUTED, refresh(block).getState());
		assertEquals(WfState.CLOSED_COMPLETED_EXECUTED, refresh(loop).getState());

		WfProcess once = process(template("Never"));
		WfBlock never = WfBlock.newWfBlock(once);
		never.setExpression("result = false;");
		never = save(never);
		WfTimerActivity idle = step(WfTimerActivity.newWfTimerActivity(never), "idle", null);
		WfRequesterActivity skipped = requester(once, never, idle, null);
		// The requester is started directly and its process "once" is never started. A false
		// expression closes the requester and the block as not executed, and idle is never
		// started.
		skipped.changeState(WfTransition.START);
		awaitQueue();
		assertEquals(WfState.CLOSED_COMPLETED_NOT_EXECUTED, refresh(skipped).getState());
		assertEquals(WfState.CLOSED_COMPLETED_NOT_EXECUTED, refresh(never).getState());
		assertEquals(WfState.OPEN_NOT_RUNNING_NOT_STARTED, refresh(idle).getState());
	}

	@Test
	public void aRunningStepIsNotStartedAgainAndAStepWithoutPerformerHasNoData() throws Exception {
		WfProcessTemplate busyTemplate = template("Busy");
		WfProcess busy = process(busyTemplate);
		// an expression robot without an expression keeps running
		WfExpressionRobot waiting = step(WfExpressionRobot.newWfExpressionRobot(busy), "waiting", WfExprRobotTemplate.newWfExprRobotTemplate(busyTemplate, "waiting"));
		WfRequesterActivity requester = requester(process(template("Outer")), busy, waiting, null);
		requester.changeState(WfTransition.START);
		awaitQueue();
		requester = refresh(requester);
		assertEquals(WfState.OPEN_RUNNING, requester.getState());
		try {
			// A second START on a running requester throws AlreadyRunningException, which is
			// marked registered. An execution error event for Busy is also recorded.
			requester.changeState(WfTransition.START);
			fail();
		} catch (AlreadyRunningException e) {
			assertTrue(e.isRegistered());
		}
		assertEquals("execution error in Busy: Busy is running already.", lastEvent("Busy"));

		// With no performer reference set, the name is null and getContext throws instead of
		// returning an empty context.
		WfRequesterActivity alone = save(WfRequesterActivity.newWfRequesterActivity(process(template("Alone"))));
		assertNull(alone.getName());
		try {
			alone.getContext();
			fail();
		} catch (WTRuntimeException e) {
			assertEquals("The requester activity has no performer.", e.getMessage());
		}
	}
}
