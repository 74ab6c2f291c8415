/*
 * Exercises the template editor applet's iteration and transfer actions from start to finish.
 * These are check-out, undo, check-in, rename, iteration history, save-as and deleting the latest
 * iteration, then export to a CSV file, import from one, and externalizing expressions to text
 * files. Each dialog is answered by a helper thread started before the action that raises it. The
 * test joins that thread before reading the text it copied. The export/import directory setting
 * points at a per-test temporary folder, so written files land where the test can read them.
 */
package wt.clients.workflow.definer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static wt.clients.workflow.definer.DefinerTestSupport.*;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wt.clients.Windows;
import wt.folder.FolderHelper;
import wt.util.WTProperties;
import wt.vc.wip.WorkInProgressHelper;
import wt.workflow.definer.WfActivityTemplate;
import wt.workflow.definer.WfAssignedActivityTemplate;
import wt.workflow.definer.WfExprRobotTemplate;
import wt.workflow.definer.WfProcessTemplate;
import wt.workflow.definer.WfVariableInfo;
import wt.workflow.engine.WfRouterType;

public class WfTemplateIterationsTest {
	/**
	 * A new empty directory is made for each test and removed after it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void closeWindows() {
		closeAll();
	}

	@Test
	public void checkOutUndoCheckInRenameHistorySaveAsAndDeleteLatestIteration() throws Exception {
		WfProcessTemplate template = template("Iterated", "/Workflows/Iter", "Draft");
		WfTemplateEditorApplet applet = open("none", "");
		// Check-out creates a working copy, and undoing it leaves the template with its single
		// original iteration.
		run(applet, "checkoutWfProcessTemplate", template);
		assertTrue(WorkInProgressHelper.isWorkingCopy(WorkInProgressHelper.service.workingCopyOf(template)));
		run(applet, "undoCheckoutWfProcessTemplate", template);
		assertEquals(1, Client.getIterations(template).size());
		// Checking out and back in adds a second iteration, which the history below lists as A.2.
		run(applet, "checkoutWfProcessTemplate", template);
		run(applet, "checkinWfProcessTemplate", template);

		// The typing thread fills the Rename dialog with the new name; it is started before the
		// action and joined after it.
		Thread typing = type("Rename", "Iterated Twice");
		run(applet, "renameWfProcessTemplate", template);
		typing.join();
		run(applet, "iterationHistoryOfWfProcessTemplate", template);
		// The history frame's first component is a list with one line per iteration, oldest first;
		// each line begins with the name, the version and three spaces.
		String[] history = ((java.awt.List) ((Frame) Windows.waitFor("Iteration history of Iterated Twice")).getComponent(0)).getItems();
		assertEquals(2, history.length);
		assertTrue(history[0].startsWith("Iterated Twice A.1   ") && history[1].startsWith("Iterated Twice A.2   "));

		typing = type("Save As", "Iterated Copy");
		// Save-as on the latest iteration puts the copy in the source's folder under the typed
		// name. The copy has its own activity objects with the same names.
		run(applet, "saveasWfProcessTemplate", Client.getLatestIteration(template));
		typing.join();
		WfProcessTemplate copy = WfTemplateActionsTest.byName("Iterated Copy");
		assertEquals("/Workflows/Iter/Iterated Copy", copy.getFolderPath());
		assertArrayEquals(new String[] { "Draft" }, names(Client.getActivities(copy)));
		assertNotEquals(Client.getActivities(template).get(0), Client.getActivities(copy).get(0));

		// Deleting the latest iteration drops A.2, leaving A.1 with its single activity "Draft".
		run(applet, "deleteLatestIterationOfWfProcessTemplate", template);
		assertEquals("Iterated Twice A.1", Client.getLatestIteration(template).getIdentity());
		assertEquals(1, Client.getIterations(template).size());
		assertArrayEquals(new String[] { "Draft" }, names(Client.getActivities(template)));
		// With one iteration left, a second delete is refused through an Error dialog whose text
		// is captured here.
		StringBuilder refusal = new StringBuilder();
		Thread answer = Windows.answer("Error", "OK", refusal);
		run(applet, "deleteLatestIterationOfWfProcessTemplate", template);
		answer.join();
		assertEquals("Iterated Twice has one iteration only; delete the template instead.", refusal.toString());
		// The builder is emptied so that the next refusal text is not appended to the previous
		// one.
		refusal.setLength(0);
		answer = Windows.answer("Error", "OK", refusal);
		// Renaming to the name the save-as copy already holds is refused with the duplicate-name
		// message.
		typing = type("Rename", "Iterated Copy");
		run(applet, "renameWfProcessTemplate", template);
		answer.join();
		assertEquals("A workflow process template named \"Iterated Copy\" exists already.", refusal.toString());
	}

	@Test
	public void importReadsWhatExportWroteAndTakesNothingFromABadFile() throws Exception {
		// Export and import both use this directory setting, so files are written to and read from
		// the temporary folder.
		WTProperties.getLocalProperties().setProperty("wt.workflow.exportImportDirectory", folder.getRoot().getPath());
		WfProcessTemplate template = WfProcessTemplate.newWfProcessTemplate("Exported");
		// A hidden variable checks that the visible flag survives the round trip.
		WfVariableInfo hidden = WfVariableInfo.newWfVariableInfo("secret", String.class);
		hidden.setVisible(false);
		template.setVariableList(new WfVariableInfo[] { WfVariableInfo.newWfVariableInfo("count", Integer.class), hidden });
		WfAssignedActivityTemplate review = WfAssignedActivityTemplate.newWfAssignedActivityTemplate(template, "Review");
		review.setTaskName("review");
		review.setSendNotification(true);
		// The quote and newline in the instructions check that the CSV format keeps such
		// characters.
		review.setInstructions("Check, then \"sign\"\nnow");
		review.getContextSignature().setRenderer(1);
		review.getContextSignature().setTaskTemplateName("ReviewPDF");
		review.setRouterType(WfRouterType.MANUAL);
		review.setExpression("COMPLETE", "count = 1;");
		WfExprRobotTemplate robot = WfExprRobotTemplate.newWfExprRobotTemplate(template, "Count");
		robot.setExpression("count = count + 1;");
		// Stores the template with its activities in this order, review first and robot second,
		// which the import checks below rely on.
		template = Client.store(template, new ArrayList<WfActivityTemplate>(Arrays.asList(review, robot)), FolderHelper.service.getFolder("/Workflows/Export"));
		WfTemplateEditorApplet applet = open("none", "");
		StringBuilder exported = new StringBuilder();
		Thread answer = Windows.answer("Export", "OK", exported);
		run(applet, "exportWfProcessTemplate", template);
		answer.join();
		// The export report gives the path of <template name>.csv inside the configured directory.
		assertEquals("Exported to:\n" + new File(folder.getRoot(), "Exported.csv").getPath(), exported.toString());
		// The original is renamed so that the name is free; byName then finds the template the
		// import creates.
		RenameThread.rename(template, "Exported Before");

		StringBuilder imported = new StringBuilder();
		// Import shows a file prompt and then a report, the second only after the first is
		// answered. One thread therefore answers them in turn, and an interruption just ends it.
		Thread choice = new Thread(() -> {
			try {
				Windows.answer("Import", "Exported.csv", new StringBuilder()).join();
				Windows.answer("Import", "OK", imported).join();
			} catch (InterruptedException e) {
			}
		});
		choice.start();
		run(applet, "importWfProcessTemplate");
		choice.join();
		assertEquals("Imported:\nExported", imported.toString());
		WfProcessTemplate back = WfTemplateActionsTest.byName("Exported");
		// Variables come back in their original order, and the hidden one stays hidden.
		assertEquals("[count, secret]", Arrays.toString(Arrays.stream(back.getVariableList()).map(WfVariableInfo::getName).toArray()));
		assertFalse(back.getVariableList()[1].isVisible());
		List<WfActivityTemplate> activities = Client.getActivities(back);
		WfAssignedActivityTemplate task = (WfAssignedActivityTemplate) activities.get(0);
		// Every task setting is joined into one string, so a mismatch shows all the fields at
		// once.
		assertEquals("review|true|Check, then \"sign\"\nnow|1|ReviewPDF|MANUAL|count = 1;", task.getTaskName() + "|" + task.isSendNotification() + "|" + task.getInstructions() + "|"
				+ task.getContextSignature().getRenderer() + "|" + task.getContextSignature().getTaskTemplateName() + "|" + task.getRouterType() + "|" + task.getExpression("COMPLETE"));
		// The task's context signature lists two variables, as many as the template declares.
		assertEquals(2, task.getContextSignature().getVariableList().length);
		assertEquals("count = count + 1;", ((WfExprRobotTemplate) activities.get(1)).getExpression());

		// The file has a valid template header followed by a record of an unknown kind.
		Files.write(new File(folder.getRoot(), "Bad.csv").toPath(), "WfProcessTemplate,Bad,true\nWfNothing,x\n".getBytes());
		choice = Windows.answer("Import", "Bad.csv", new StringBuilder());
		StringBuilder refusal = new StringBuilder();
		answer = Windows.answer("Error", "OK", refusal);
		run(applet, "importWfProcessTemplate");
		answer.join();
		// The refusal names the unknown record, and since no template "Bad" exists, nothing from
		// the file was kept, not even its valid header.
		assertTrue(refusal.toString(), refusal.toString().contains("\"WfNothing\" is no kind of record"));
		assertNull(WfTemplateActionsTest.byName("Bad"));
	}

	@Test
	public void externalizingWritesTheCodeOutOnceAndReportsWhatDoesNotCompile() throws Exception {
		WTProperties.getLocalProperties().setProperty("wt.workflow.exportImportDirectory", folder.getRoot().getPath());
		WfProcessTemplate template = WfProcessTemplate.newWfProcessTemplate("Exprs");
		template.setVariableList(new WfVariableInfo[] { WfVariableInfo.newWfVariableInfo("count", Integer.class) });
		WfActivityTemplate route = WfActivityTemplate.newWfActivityTemplate(template, "Route");
		// This router expression does not compile, which produces the "some do not compile" report
		// for this template.
		route.setRouterExpression("result = ;");
		WfExprRobotTemplate robot = WfExprRobotTemplate.newWfExprRobotTemplate(template, "Count");
		robot.setExpression("count = count + 1;");
		template = Client.store(template, new ArrayList<WfActivityTemplate>(Arrays.asList(route, robot)), FolderHelper.service.getFolder("/Workflows/Exprs"));
		// The second template has an activity but no expressions, so it is externalized alongside
		// the first.
		WfProcessTemplate plain = template("Plain", "/Workflows/Exprs", "Nothing");
		WfTemplateEditorApplet applet = open("none", "");

		// The choice dialog is answered with the latest-iteration option.
		Thread choice = Windows.answer("Externalize Expressions", ExternalizeThread.LATEST, new StringBuilder());
		run(applet, "externalizeExprOfWfProcessTemplate", template, plain);
		choice.join();
		HashSet<String> reports = new HashSet<String>();
		// One report is raised per selected template. They are collected in a set, so the test
		// does not depend on which comes first.
		for (int i = 0; i < 2; i++) {
			StringBuilder report = new StringBuilder();
			Windows.answer("Externalize Expressions", "OK", report).join();
			reports.add(report.toString());
		}
		assertEquals(new HashSet<String>(Arrays.asList("The expressions were externalized, but some of them do not compile.", "The expressions were externalized.")), reports);
		// The file is expressions/<name>_<version>.txt. Each expression is preceded by a "//
		// <activity> <kind>" line and followed by a blank line.
		assertEquals("// Route router\nresult = ;\n\n// Count robot\ncount = count + 1;\n\n",
				new String(Files.readAllBytes(new File(folder.getRoot(), "expressions/Exprs_A.1.txt").toPath())));

		// Asking again for all iterations of a template that is already externalized changes
		// nothing and says so.
		choice = Windows.answer("Externalize Expressions", ExternalizeThread.ALL, new StringBuilder());
		StringBuilder again = new StringBuilder();
		run(applet, "externalizeExprOfWfProcessTemplate", template);
		choice.join();
		Windows.answer("Externalize Expressions", "OK", again).join();
		assertEquals("The expressions are externalized already; nothing was changed.", again.toString());
	}
}
