/*
 * Tests the application robot, which builds a command line from its template by replacing {name}
 * placeholders with process variables, adds the template's environment entries, and runs the
 * program. A synchronous run completes the step and its process. A program that exits with an
 * error throws FailedApplicationException carrying all of its error output, and the step stays
 * running. An empty command line is refused. An asynchronous run completes the step once the
 * program has been started, without waiting for it to end.
 */
package wt.workflow.robots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static wt.workflow.WorkflowTestSupport.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wt.workflow.definer.SignatureVector;
import wt.workflow.definer.WfApplRobotTemplate;
import wt.workflow.definer.WfProcessTemplate;
import wt.workflow.engine.WfProcess;
import wt.workflow.engine.WfState;
import wt.workflow.engine.WfTransition;

public class WfApplicationRobotTest {
	/**
	 * Gives every test a fresh directory for the files the scripts write.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Every robot's process declares script and target, and its template adds GREETING=hello to
	 * the program's environment.
	 */
	private WfApplicationRobot robot(String name, String commandLine, boolean synchronous, Object... values) throws Exception {
		WfProcessTemplate template = template(name, "script", String.class, "target", String.class);
		WfApplRobotTemplate robotTemplate = WfApplRobotTemplate.newWfApplRobotTemplate(template, name);
		robotTemplate.setCommandLine(commandLine);
		robotTemplate.setSynchronous(synchronous);
		SignatureVector environment = new SignatureVector();
		environment.add("GREETING=hello");
		robotTemplate.setEnvironment(environment);
		return step(WfApplicationRobot.newWfApplicationRobot(process(template, values)), name, robotTemplate);
	}

	@Test
	public void runsTheCommandLineOnTheProcessVariablesAndCompletes() throws Exception {
		// the target's path holds a space and stays one argument; an unknown variable stays as written
		File target = new File(folder.getRoot(), "robot out.txt");
		// Worked expansion: {script} becomes the printf line as a single argument. "robot" becomes
		// $0 of sh -c, the target path becomes $1, and the unknown {unknown} is passed on
		// literally as $2. So the file receives "hello|{unknown}" with no newline.
		WfApplicationRobot robot = robot("Write file", "/bin/sh -c {script} robot {target} {unknown}", true,
				"script", "printf '%s|%s' \"$GREETING\" \"$2\" > \"$1\"", "target", target.getPath());
		WfProcess process = robot.getParentProcess();
		runThrough(process, robot);
		assertEquals("hello|{unknown}", new String(Files.readAllBytes(target.toPath())));
		assertEquals(WfState.CLOSED_COMPLETED_EXECUTED, refresh(robot).getState());
		assertEquals(WfState.CLOSED_COMPLETED_EXECUTED, refresh(process).getState());
	}

	@Test
	public void aFailingProgramFailsTheStepWithItsWholeErrorOutput() throws Exception {
		// the error output is long, so its reader is still at work when the program has ended
		for (int i = 0; i < 3; i++) {
			// The format pads 7 with zeros to a width of 20000 on standard error. A message ending
			// in "00007" therefore proves the tail of the output was kept.
			WfApplicationRobot robot = robot("Fail " + i, "/bin/sh -c {script}", true, "script", "printf '%020000d' 7 >&2; exit 3");
			try {
				robot.changeState(WfTransition.START);
				fail();
			} catch (FailedApplicationException e) {
				assertTrue(e.isRegistered());
				assertTrue(e.getMessage().endsWith("00007"));
			}
			// A failed program leaves the step OPEN_RUNNING rather than closing or aborting it.
			assertEquals(WfState.OPEN_RUNNING, refresh(robot).getState());
			assertTrue(lastEvent("Fail " + i).startsWith("execution error in Fail " + i + ": The command \"/bin/sh -c printf"));
		}

		// The only placeholder expands to an empty script, so nothing is left to run.
		WfApplicationRobot blank = robot("Blank", "{script}", true, "script", "");
		try {
			blank.changeState(WfTransition.START);
			fail();
		} catch (FailedApplicationException e) {
			assertEquals("The robot Blank has no command line.", e.getMessage());
		}
	}

	@Test
	public void anAsynchronousProgramCompletesTheStepOnceStarted() throws Exception {
		File target = new File(folder.getRoot(), "late.txt");
		// The script sleeps 2 before writing, so if the step is already complete and the file is
		// still absent, completion did not wait for the program.
		WfApplicationRobot robot = robot("Later", "/bin/sh -c {script} robot {target}", false, "script", "sleep 2; echo done > \"$1\"", "target",
				target.getPath());
		runThrough(robot.getParentProcess(), robot);
		assertEquals(WfState.CLOSED_COMPLETED_EXECUTED, refresh(robot).getState());
		assertFalse(target.exists());
	}
}
