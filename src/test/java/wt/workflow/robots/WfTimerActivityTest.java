/*
 * Tests the timer activity. It completes at whichever comes later: its own delay after the timer
 * starts, or the process delay after the process starts. With no delays it completes during the
 * START call itself and records no completion time. A RESET clears a pending completion time, and
 * the time event already queued then no longer completes the step. Each timer runs in its own
 * process, built by the timer helper.
 */
package wt.workflow.robots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static wt.workflow.WorkflowTestSupport.*;

import org.junit.Test;

import wt.workflow.definer.WfDuration;
import wt.workflow.definer.WfProcessTemplate;
import wt.workflow.definer.WfTimerTemplate;
import wt.workflow.engine.WfProcess;
import wt.workflow.engine.WfState;
import wt.workflow.engine.WfTransition;

public class WfTimerActivityTest {
	private WfTimerActivity timer(String name, long delay, long processDelay) throws Exception {
		WfProcessTemplate template = template(name);
		WfTimerTemplate timerTemplate = WfTimerTemplate.newWfTimerTemplate(template, name);
		timerTemplate.setTimerDelay(new WfDuration(delay));
		timerTemplate.setTimerProcessDelay(new WfDuration(processDelay));
		return step(WfTimerActivity.newWfTimerActivity(process(template)), name, timerTemplate);
	}

	/** Runs the timer's process through and gives the time the timer completed at, which is kept. */
	private long completionDelay(WfTimerActivity timer, boolean fromProcessStart) throws Exception {
		WfProcess process = timer.getParentProcess();
		runThrough(process, timer);
		process = refresh(process);
		timer = refresh(timer);
		assertEquals(WfState.CLOSED_COMPLETED_EXECUTED, timer.getState());
		assertEquals(WfState.CLOSED_COMPLETED_EXECUTED, process.getState());
		assertFalse(timer.getEndTime().before(timer.getTimeToComplete()));
		return timer.getTimeToComplete().getTime() - (fromProcessStart ? process : timer).getStartTime().getTime();
	}

	@Test
	public void completesAtTheLaterOfItsOwnAndItsProcessDelay() throws Exception {
		// 300 after the timer's start beats 100 after the process's start, so the gap is measured
		// from the timer.
		assertEquals(300, completionDelay(timer("Own delay", 300, 100), false));
		// Here the process delay of 400 wins over the timer's own 100, so the gap is measured from
		// the process start.
		assertEquals(400, completionDelay(timer("Process delay", 100, 400), true));
		// a negative delay of its own is passed over like none
		assertEquals(200, completionDelay(timer("Negative delay", -1000, 200), true));
	}

	@Test
	public void completesAtOnceWithoutDelaysAndResetClearsItsTime() throws Exception {
		WfTimerActivity now = timer("No delay", 0, 0);
		// No awaitQueue is called: without delays the timer must already be complete when START
		// returns, and no completion time is kept.
		now.changeState(WfTransition.START);
		now = refresh(now);
		assertEquals(WfState.CLOSED_COMPLETED_EXECUTED, now.getState());
		assertNull(now.getTimeToComplete());

		WfTimerActivity reset = timer("Reset", 300, 0);
		reset.changeState(WfTransition.START);
		assertNotNull(refresh(reset).getTimeToComplete());
		// The reset clears the completion time that START set from the 300 delay.
		reset.changeState(WfTransition.RESET);
		assertNull(refresh(reset).getTimeToComplete());
		// the time event queued before the reset no longer completes it
		awaitQueue();
		// The reset timer goes back to not started and stays there.
		assertEquals(WfState.OPEN_NOT_RUNNING_NOT_STARTED, refresh(reset).getState());
	}
}
