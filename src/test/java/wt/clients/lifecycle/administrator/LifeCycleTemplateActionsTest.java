/*
 * Exercises the new, edit and view actions of the lifecycle administrator applet end to end.
 * Dialogs opened through AppletHost are filled in and pressed with the Windows helper. Results are
 * read back from persistence and from RefreshEvents collected into `events`. The `template` helper
 * stores a master, the iteration and a folder membership link, in that order; `oids` joins
 * "OR:"-prefixed identifiers for the selected parameter. Listeners are added after each test's
 * setup, so events raised while preparing data are not collected.
 */
package wt.clients.lifecycle.administrator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Choice;
import java.awt.Frame;
import java.awt.List;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import wt.clients.Windows;
import wt.clients.util.AppletHost;
import wt.clients.util.RefreshEvent;
import wt.clients.util.RefreshService;
import wt.clients.vc.CheckInOutTaskLogic;
import wt.fc.PersistenceHelper;
import wt.folder.Folder;
import wt.folder.FolderHelper;
import wt.folder.IteratedFolderMemberLink;
import wt.lifecycle.LifeCycleHelper;
import wt.lifecycle.LifeCycleTemplate;
import wt.lifecycle.LifeCycleTemplateMaster;
import wt.lifecycle.PhaseLink;
import wt.lifecycle.PhaseTemplate;
import wt.lifecycle.State;
import wt.session.SessionHelper;
import wt.vc.wip.WorkInProgressHelper;

public class LifeCycleTemplateActionsTest {
	/**
	 * Collects each RefreshEvent received after a test registers its listener; the tests read only
	 * the last entry.
	 */
	private final ArrayList<RefreshEvent> events = new ArrayList<RefreshEvent>();

	@After
	public void closeWindows() {
		// Sends WINDOW_CLOSING to applet frames before disposing all windows, so the applet frame
		// runs its own close handling first; isDisplayable skips frames already disposed.
		for (Window window : Window.getWindows())
			if (window instanceof Frame && "LifeCycleAdminApplet".equals(((Frame) window).getTitle()) && window.isDisplayable())
				window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
		for (Window window : Window.getWindows())
			window.dispose();
	}

	@Test
	public void newTemplateIsSavedIntoItsFolderAndViewedLater() throws Exception {
		RefreshService.getRefreshService().addRefreshListener(events::add);
		LifeCycleAdminApplet applet = new LifeCycleAdminApplet();
		AppletHost.open(applet, "runningWithJavaWebStart=true", "actionName=newLifeCycleTemplate");
		Frame create = (Frame) Windows.waitFor("New lifecycle template");
		ArrayList<TextField> fields = Windows.all(create, TextField.class);
		fields.get(0).setText("Standard");
		// The folder field starts at the user's personal folder, "/" followed by the principal
		// name.
		assertEquals("/" + SessionHelper.manager.getPrincipal().getName(), fields.get(1).getText());
		fields.get(1).setText("/Templates/Lifecycles");
		fields.get(2).setText("Design");
		// Each Add Phase press takes the current name field and the selected state, so Design
		// keeps the default In Work and Done gets Released.
		Windows.press(create, "Add Phase");
		fields.get(2).setText("Done");
		Windows.all(create, Choice.class).get(0).select("Released");
		Windows.press(create, "Add Phase");
		Windows.press(create, "Save");
		assertFalse(create.isDisplayable());

		// The last RefreshEvent carries the created template with action CREATE, and its folder
		// path joins the chosen folder with the template name.
		LifeCycleTemplate saved = (LifeCycleTemplate) events.get(events.size() - 1).getTarget();
		assertEquals(RefreshEvent.CREATE, events.get(events.size() - 1).getAction());
		assertEquals("/Templates/Lifecycles/Standard", saved.getFolderPath());
		assertEquals(saved, LifeCycleHelper.service.getLatestIteration((LifeCycleTemplateMaster) saved.getMaster()));
		applet.doAction("viewLifeCycleTemplate", PersistenceHelper.getObjectIdentifier(saved).getStringValue());
		Frame view = (Frame) Windows.waitFor("Standard");
		assertArrayEquals(new String[] { "Design (In Work)", "Done (Released)" }, ((List) view.getComponent(1)).getItems());
		// A view window holds no buttons, which the edit test below also relies on to recognise a
		// read-only window.
		assertTrue(Windows.all(view, java.awt.Button.class).isEmpty());
	}

	@Test
	public void editOffersAViewForAnotherUsersCheckOutRefusesWithoutAccessAndChecksOutASharedTemplate() throws Exception {
		String user = SessionHelper.manager.getPrincipal().getName();
		Folder shared = FolderHelper.service.getFolder("/Templates/Shared");
		LifeCycleTemplate taken = template("Taken", shared);
		LifeCycleTemplate basic = template("Basic", shared);
		// Basic gets one Review phase so the check-in below can show that phases carry over to the
		// new iteration.
		PersistenceHelper.manager.store(PhaseLink.newPhaseLink(basic, (PhaseTemplate) PersistenceHelper.manager.store(PhaseTemplate.newPhaseTemplate("Review", State.UNDERREVIEW))));
		// Foreign lives in the cabinet of lc-owner, and Taken is checked out while that principal
		// is set, so both belong to another user once the session switches back.
		LifeCycleTemplate foreign = template("Foreign", FolderHelper.service.getPersonalCabinet(SessionHelper.manager.setPrincipal("lc-owner")));
		WorkInProgressHelper.service.checkout(taken, FolderHelper.service.getPersonalCabinet(SessionHelper.manager.getPrincipal()));
		SessionHelper.manager.setPrincipal(user);
		RefreshService.getRefreshService().addRefreshListener(events::add);

		// The three selected templates give three outcomes, awaited in this order: a question for
		// Taken, an error for Foreign and an update window for Basic.
		StringBuilder question = new StringBuilder();
		Thread answer = Windows.answer("", "OK", question);
		LifeCycleAdminApplet applet = new LifeCycleAdminApplet();
		AppletHost.open(applet, "runningWithJavaWebStart=true", "actionName=editLifeCycleTemplate",
				"selected=" + oids(taken, foreign, basic));
		answer.join();
		assertEquals("Taken is checked out by another user. Do you want to view it instead?", question.toString());
		// Answering OK opens Taken as a view, a window without buttons.
		assertTrue(Windows.all(Windows.waitFor("Taken"), java.awt.Button.class).isEmpty());
		StringBuilder refusal = new StringBuilder();
		Windows.answer("Error", "OK", refusal).join();
		assertEquals("You are not allowed to modify this lifecycle template.", refusal.toString());

		Frame update = (Frame) Windows.waitFor("Basic");
		LifeCycleTemplate workingCopy = (LifeCycleTemplate) CheckInOutTaskLogic.getWorkingCopy(basic);
		assertTrue(CheckInOutTaskLogic.isCheckedOutByUser(basic));
		// Opening Basic for update checks it out, which is announced as an UPDATE event whose
		// target is the working copy.
		RefreshEvent checkedOut = events.get(events.size() - 1);
		assertEquals(RefreshEvent.UPDATE, checkedOut.getAction());
		assertEquals(workingCopy, checkedOut.getTarget());
		Windows.all(update, TextField.class).get(0).setText("Basic Release");
		Windows.press(update, "Check In");
		LifeCycleTemplate latest = LifeCycleHelper.service.getLatestIteration((LifeCycleTemplateMaster) basic.getMaster());
		// Renaming in the update window and checking in yields iteration A.2 named Basic Release,
		// in a folder path carrying the new name, with the Review phase kept.
		assertEquals("Basic Release A.2", latest.getIdentity());
		assertEquals("/Templates/Shared/Basic Release", latest.getFolderPath());
		assertEquals("Review", ((PhaseTemplate) PersistenceHelper.manager.navigate(latest, PhaseLink.PHASE_ROLE, PhaseLink.class).nextElement()).getName());
		assertFalse(CheckInOutTaskLogic.isCheckedOutByUser(basic));
	}

	@Test
	public void viewReportsATemplateThatNoLongerExistsAndOpensTheRest() throws Exception {
		Folder folder = FolderHelper.service.getFolder("/Templates/Viewed");
		LifeCycleTemplate first = template("First", folder);
		LifeCycleTemplate gone = template("Gone", folder);
		LifeCycleTemplate last = template("Last", folder);
		LifeCycleAdminApplet applet = new LifeCycleAdminApplet();
		AppletHost.open(applet, "runningWithJavaWebStart=true", "actionName=viewLifeCycleTemplate");
		// Setting the list directly skips selection parsing, so the work thread sees all three
		// templates, including the one deleted next.
		applet.lifecycleTemplatesList = Arrays.asList(first, gone, last);
		// deleted as another client would, from a copy of its own
		PersistenceHelper.manager.delete(PersistenceHelper.manager.refresh(gone));
		StringBuilder report = new StringBuilder();
		Thread answer = Windows.answer("Error", "OK", report);
		// The work thread reports the missing template by its identifier in an Error dialog and
		// still opens views for the other two.
		applet.new WorkThread("viewLifeCycleTemplate").start();
		answer.join();
		assertEquals("The object " + PersistenceHelper.getObjectIdentifier(gone).getStringValue() + " no longer exists.", report.toString());
		Windows.waitFor("First");
		Windows.waitFor("Last");
	}

	/**
	 * The stored master is set back on the template before the template itself is stored, and the
	 * folder link is stored only after both exist.
	 */
	private static LifeCycleTemplate template(String name, Folder folder) throws Exception {
		LifeCycleTemplate template = LifeCycleTemplate.newLifeCycleTemplate(name);
		template.setMaster((LifeCycleTemplateMaster) PersistenceHelper.manager.store(template.getMaster()));
		template = (LifeCycleTemplate) PersistenceHelper.manager.store(template);
		PersistenceHelper.manager.store(IteratedFolderMemberLink.newIteratedFolderMemberLink(folder, template));
		return template;
	}

	private static String oids(LifeCycleTemplate... templates) {
		ArrayList<String> oids = new ArrayList<String>();
		for (LifeCycleTemplate template : templates)
			oids.add("OR:" + PersistenceHelper.getObjectIdentifier(template).getStringValue());
		return String.join(",", oids);
	}
}
