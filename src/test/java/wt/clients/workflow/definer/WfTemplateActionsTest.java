/*
 * Tests the applet's template actions: creating, editing through a check-out, checking in,
 * viewing, deleting, moving and initiating process templates. Each test opens the applet with an
 * action name and selected objects, then works the frames and dialogs it shows by title. Dialogs
 * that block the calling thread are answered by Windows.answer threads started beforehand, which
 * record the shown message. Results are checked through Client and PersistenceHelper queries, and
 * a refresh listener supplies the template a create frame saved.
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
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Test;

import wt.clients.Windows;
import wt.clients.util.RefreshEvent;
import wt.clients.util.RefreshService;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.folder.FolderHelper;
import wt.session.SessionHelper;
import wt.util.WTContext;
import wt.vc.wip.WorkInProgressHelper;
import wt.workflow.definer.WfProcessTemplate;
import wt.workflow.definer.WfVariableInfo;
import wt.workflow.engine.WfProcess;
import wt.workflow.engine.WfState;

public class WfTemplateActionsTest {
	/**
	 * Filled by the refresh listener; the newest event's target is the template the create frame
	 * last saved.
	 */
	private final ArrayList<RefreshEvent> events = new ArrayList<RefreshEvent>();

	@After
	public void closeWindows() {
		closeAll();
	}

	@Test
	public void aNewTemplateIsEditedThroughACheckOutThenViewedAndDeleted() throws Exception {
		// Registered before Save so the save's refresh event is captured.
		RefreshService.getRefreshService().addRefreshListener(events::add);
		WfTemplateEditorApplet applet = open("newWfProcessTemplate", "");
		Frame create = (Frame) Windows.waitFor("New workflow process template");
		ArrayList<TextField> fields = Windows.all(create, TextField.class);
		fields.get(0).setText("Release");
		// The location field starts as "/" plus the session principal's name.
		assertEquals("/" + SessionHelper.manager.getPrincipal().getName(), fields.get(1).getText());
		fields.get(1).setText("/Workflows/Release");
		fields.get(2).setText("Plan");
		Windows.press(create, "Add");
		Windows.press(create, "Save");
		assertFalse(create.isDisplayable());
		WfProcessTemplate saved = (WfProcessTemplate) events.get(events.size() - 1).getTarget();
		// The folder path is the chosen folder plus "/" plus the template name.
		assertEquals("/Workflows/Release/Release", saved.getFolderPath());

		run(applet, "editWfProcessTemplate", saved);
		// Editing checks the template out, and the frame shown is the working copy titled "Release
		// A.1".
		WfProcessTemplate copy = (WfProcessTemplate) WorkInProgressHelper.service.workingCopyOf(saved);
		Frame edit = (Frame) Windows.waitFor("Release A.1");
		assertEquals("[Plan (WfAssignedActivityTemplate)]", items(Windows.all(edit, java.awt.List.class).get(0)));
		Windows.all(edit, TextField.class).get(1).setText("Ship");
		Windows.press(edit, "Add");
		Windows.press(edit, "Save");
		assertArrayEquals(new String[] { "Plan" }, names(Client.getActivities(saved)));
		assertArrayEquals(new String[] { "Plan", "Ship" }, names(Client.getActivities(copy)));
		// Adding Ship and saving changes only the working copy, and the copy's Plan is a separate
		// object from the original's Plan.
		assertNotEquals(Client.getActivities(saved).get(0), Client.getActivities(copy).get(0));

		// After check-in the latest iteration is titled "Release A.2" and holds both activities.
		run(applet, "checkinWfProcessTemplate", saved);
		WfProcessTemplate latest = Client.getLatestIteration(saved);
		run(applet, "viewWfProcessTemplate", latest);
		assertEquals("[Plan (WfAssignedActivityTemplate), Ship (WfAssignedActivityTemplate)]", items(Windows.all(Windows.waitFor("Release A.2"), java.awt.List.class).get(0)));
		// Delete removes every iteration, and the scan below finds no activity template that still
		// points to the deleted one.
		run(applet, "deleteWfProcessTemplate", latest);
		assertTrue(Client.getIterations(saved).isEmpty());
		for (QueryResult all = PersistenceHelper.manager.find(wt.workflow.definer.WfActivityTemplate.class); all.hasMoreElements();)
			assertNotEquals(latest, ((wt.workflow.definer.WfActivityTemplate) all.nextElement()).getProcessTemplate());
	}

	@Test
	public void stoppingAsksToSaveANewTemplateAndANameInUseIsRefused() throws Exception {
		template("Taken Name", "/Workflows/Names");
		open("newWfProcessTemplate", "");
		Frame create = (Frame) Windows.waitFor("New workflow process template");
		Windows.all(create, TextField.class).get(0).setText("Taken Name");
		StringBuilder refusal = new StringBuilder();
		// Started before Save is pressed so it is already waiting when the error dialog appears;
		// the dialog's text is collected into refusal.
		Thread error = Windows.answer("Error", "OK", refusal);
		Windows.press(create, "Save");
		error.join();
		assertEquals("A workflow process template named \"Taken Name\" exists already.", refusal.toString());

		Windows.all(create, TextField.class).get(0).setText("Unsaved");
		StringBuilder question = new StringBuilder();
		Thread answer = Windows.answer("Save", "OK", question);
		Frame host = (Frame) Windows.waitFor("WfTemplateEditorApplet");
		// Closing the applet host with an unsaved new template asks to save it, and answering OK
		// stores exactly one iteration and closes the create frame.
		host.dispatchEvent(new WindowEvent(host, WindowEvent.WINDOW_CLOSING));
		answer.join();
		assertEquals("Save the changes to Unsaved?", question.toString());
		assertFalse(create.isDisplayable());
		assertEquals(1, Client.getIterations(byName("Unsaved")).size());
	}

	@Test
	public void editOpensALocalTemplateAsItIsAndGoesOnPastOneItCannotCheckOut() throws Exception {
		String user = SessionHelper.manager.getPrincipal().getName();
		// A template in the user's own folder is reported as local; the other is checked out by
		// "wf-other".
		WfProcessTemplate local = template("Own Draft", "/" + user);
		WfProcessTemplate taken = template("Taken Elsewhere", "/Workflows/Taken");
		// The principal is switched so the check-out belongs to another user, then restored before
		// the applet opens.
		SessionHelper.manager.setPrincipal("wf-other");
		WorkInProgressHelper.service.checkout(taken, FolderHelper.service.getPersonalCabinet(SessionHelper.manager.getPrincipal()));
		SessionHelper.manager.setPrincipal(user);
		// The selection table is keyed by each template's single "OR:" id.
		Hashtable selection = Client.getSelectedWfTemplates(oids(local, taken));
		assertTrue(((ProcessInfo) selection.get(oids(local))).isLocal());
		assertFalse(((ProcessInfo) selection.get(oids(taken))).isLocal());

		WfTemplateEditorApplet applet = open("none", "");
		StringBuilder refusal = new StringBuilder();
		Thread answer = Windows.answer("Error", "OK", refusal);
		// The template checked out elsewhere comes first; its refusal names it, and the action
		// still opens the local one as A.1 without checking it out.
		run(applet, "editWfProcessTemplate", taken, local);
		answer.join();
		assertTrue(refusal.toString().startsWith("Taken Elsewhere"));
		Windows.waitFor("Own Draft A.1");
		assertFalse(WorkInProgressHelper.isCheckedOut((WfProcessTemplate) PersistenceHelper.manager.refresh(local)));
	}

	@Test
	public void moveTakesOneTemplateWithItsIterationsToAnotherFolder() throws Exception {
		WfProcessTemplate template = template("Movable", "/Workflows/From");
		// The check-out and check-in give the template a second iteration, so the move must carry
		// more than one.
		WorkInProgressHelper.service.checkin(WorkInProgressHelper.service.checkout(template, FolderHelper.service.getFolder("/Workflows/Out")));
		WfProcessTemplate other = template("Staying", "/Workflows/From");
		WfTemplateEditorApplet applet = open("none", "");
		// Run on its own thread because the move dialog is answered from this one; join waits for
		// the move to finish.
		Thread mover = new Thread(() -> applet.doAction("moveWfProcessTemplate", oids(template)));
		mover.start();
		java.awt.Dialog move = (java.awt.Dialog) Windows.waitFor("Move Movable");
		Windows.all(move, TextField.class).get(0).setText("/Workflows/To");
		Windows.press(move, "OK");
		mover.join();
		for (WfProcessTemplate iteration : Client.getIterations(template))
			assertEquals("/Workflows/To/Movable", iteration.getFolderPath());
		assertEquals("/Workflows/From/Staying", other.getFolderPath());

		// With two templates selected no move dialog is shown.
		applet.doAction("moveWfProcessTemplate", oids(template, other));
		for (Window window : Window.getWindows())
			assertFalse(window.isShowing() && window instanceof java.awt.Dialog);
		// with nothing selected the page is freed too, and the thread's context set back
		WTContext.getContext(applet).stop();
		applet.doAction("moveWfProcessTemplate", "");
		assertNull(WTContext.getContext().getApplet());
	}

	@Test
	public void initiateStartsAProcessFromTheFirstEnabledTemplate() throws Exception {
		WfProcessTemplate off = template("Disabled Flow", "/Workflows/Start");
		off.setEnabled(false);
		// Disabled and stored with modify, so initiate skips it and no "Start Disabled Flow" frame
		// appears.
		off = (WfProcessTemplate) PersistenceHelper.manager.modify(off);
		WfProcessTemplate flow = WfProcessTemplate.newWfProcessTemplate("Enabled Flow");
		flow.setVariableList(new WfVariableInfo[] { WfVariableInfo.newWfVariableInfo("note", String.class), WfVariableInfo.newWfVariableInfo("count", Integer.class),
				WfVariableInfo.newWfVariableInfo("owner", wt.org.WTUser.class) });
		flow = Client.store(flow, new ArrayList<>(), FolderHelper.service.getFolder("/Workflows/Start"));
		WfTemplateEditorApplet applet = open("none", "");
		run(applet, "initiateWfProcessTemplate", off, flow);
		Frame start = (Frame) Windows.waitFor("Start Enabled Flow");
		ArrayList<TextField> fields = Windows.all(start, TextField.class);
		// Three fields: the process name, then note and count; owner, a user variable, gets no
		// text field.
		assertEquals(3, fields.size());
		fields.get(0).setText("Flow 1");
		fields.get(1).setText("go");
		fields.get(2).setText("3");
		Windows.press(start, "Start");
		assertFalse(start.isDisplayable());
		WfProcess process = null;
		for (QueryResult all = PersistenceHelper.manager.find(WfProcess.class); all.hasMoreElements();) {
			WfProcess each = (WfProcess) all.nextElement();
			// If several processes share the name, the last one in the query wins.
			if (each.getName().equals("Flow 1"))
				process = each;
		}
		assertEquals(WfState.OPEN_RUNNING, process.getState());
		assertEquals("go", process.getContext().getValue("note"));
		// The text "3" typed for count is stored as the Integer 3.
		assertEquals(3, process.getContext().getValue("count"));
		assertEquals(flow, process.getTemplate().getObject());
		for (Window window : Window.getWindows())
			assertFalse(window.isShowing() && "Start Disabled Flow".equals(window instanceof Frame ? ((Frame) window).getTitle() : null));
	}

	/**
	 * Returns the first template in the query with that exact name, or null when none matches.
	 */
	static WfProcessTemplate byName(String name) throws Exception {
		for (QueryResult all = PersistenceHelper.manager.find(WfProcessTemplate.class); all.hasMoreElements();) {
			WfProcessTemplate each = (WfProcessTemplate) all.nextElement();
			if (each.getName().equals(name))
				return each;
		}
		return null;
	}
}
