/*
 * Drives ProjectPanel and JITProjectPanel in shown frames. The first test checks that a panel for
 * a container lists only that container's enabled team templates, selects the trimmed initial
 * name, disables itself while the Find Team Template chooser is open, and adds the template picked
 * there. The second test opens the panel's own main frame, then checks that the JIT panel follows
 * refresh events while leaving out a disabled template and one sent with event type 2, and that
 * Define... saves a project. Loading does not happen on the test thread, so waitUntil polls until
 * a button is enabled.
 */
package wt.clients.beans.lifecycle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.List;
import java.awt.TextField;
import java.awt.Window;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;

import wt.clients.Windows;
import wt.clients.util.RefreshEvent;
import wt.clients.util.RefreshService;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.project.Project;
import wt.team.TeamTemplate;
import wt.team.TeamTemplateReference;

public class ProjectPanelTest {
	@After
	public void disposeWindows() {
		for (Window window : Window.getWindows())
			window.dispose();
	}

	/**
	 * Stores a template with its enabled flag and container; the second test passes a null
	 * container.
	 */
	private static TeamTemplate team(String name, boolean enabled, WTContainer container) throws Exception {
		TeamTemplate template = TeamTemplate.newTeamTemplate(name);
		template.setEnabled(enabled);
		template.setContainer(container);
		return (TeamTemplate) PersistenceHelper.manager.store(template);
	}

	/**
	 * Polls up to 100 times, 50 ms apart (about five seconds), then asserts once more, so a
	 * condition that never holds fails the test.
	 */
	private static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int tries = 0; tries < 100 && !condition.getAsBoolean(); tries++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void panelLoadsTheTeamTemplatesAndAddsOnePickedInTheChooser() throws Exception {
		WTContainer site = (WTContainer) PersistenceHelper.manager.store(WTContainer.newWTContainer("Panel Site"));
		WTContainer elsewhere = (WTContainer) PersistenceHelper.manager.store(WTContainer.newWTContainer("Elsewhere"));
		team("Design Team", true, site);
		team("Retired Team", false, site);
		team("Far Team", true, elsewhere);

		Frame frame = new Frame("Panel");
		ProjectPanel panel = new ProjectPanel(WTContainerRef.newWTContainerRef(site));
		// Surrounding spaces are trimmed, so " Design Team " selects "Design Team".
		panel.setInitialTeamTemplate(" Design Team ");
		frame.add(panel);
		frame.pack();
		frame.setVisible(true);
		waitUntil(panel.browseButton::isEnabled);
		// Only Design Team is listed: Retired Team is disabled, and Far Team belongs to the other
		// container.
		assertEquals("[Design Team]", items(panel));
		assertEquals("Design Team", panel.createChoice.getSelectedItem());

		// Browse disables the panel while the chooser is open
		Windows.press(panel, "Browse...");
		Window chooser = Windows.waitFor("Find Team Template");
		assertFalse(panel.browseButton.isEnabled());
		// "far" finds "Far Team", so the search ignores case and is not limited to the panel's
		// container.
		Windows.all(chooser, TextField.class).get(0).setText("far");
		Windows.press(chooser, "Find");
		List found = Windows.all(chooser, List.class).get(0);
		assertArrayEquals(new String[] { "Far Team" }, found.getItems());
		found.select(0);
		Windows.press(chooser, "OK");
		waitUntil(panel.browseButton::isEnabled);
		assertEquals("Far Team", panel.createChoice.getSelectedItem());

		// OK with nothing chosen changes nothing and gives the panel back
		Windows.press(panel, "Browse...");
		// OK with nothing selected leaves the list as it was, with Far Team still added, and
		// enables the panel again.
		Windows.press(Windows.waitFor("Find Team Template"), "OK");
		waitUntil(panel.browseButton::isEnabled);
		assertEquals("[Design Team, Far Team]", items(panel));

		// a view-only panel stays disabled
		panel.setMode(ProjectPanel.VIEW_MODE);
		assertFalse(panel.createChoice.isEnabled());
	}

	@Test
	public void definePanelKeepsItsChoiceInStepAndDefinesAProject() throws Exception {
		ProjectPanel.main(new String[0]);
		// The frame opened by main has an empty title, and its first component is the panel.
		Frame driver = (Frame) Windows.waitFor("");
		assertTrue(driver.getComponent(0) instanceof ProjectPanel);

		Frame frame = new Frame("JIT");
		JITProjectPanel panel = new JITProjectPanel();
		frame.add(panel);
		frame.pack();
		frame.setVisible(true);
		waitUntil(panel.createButton::isEnabled);
		TeamTemplate qa = team("QA Team", true, null);
		TeamTemplate off = team("Off Team", false, null);
		// The CREATE event for the disabled template adds nothing, while the UPDATE event for QA
		// Team selects it.
		RefreshService.getRefreshService().dispatchRefresh(this, RefreshEvent.CREATE, TeamTemplateReference.newTeamTemplateReference(off));
		RefreshService.getRefreshService().dispatchRefresh(this, RefreshEvent.UPDATE, TeamTemplateReference.newTeamTemplateReference(qa));
		RefreshService.getRefreshService().dispatchRefresh(this, 2, TeamTemplateReference.newTeamTemplateReference(team("Late Team", true, null)));
		assertEquals("QA Team", panel.createChoice.getSelectedItem());
		assertFalse(items(panel).contains("Off Team"));
		assertFalse(items(panel).contains("Late Team"));

		Windows.press(panel, "Define...");
		Frame define = (Frame) Windows.waitFor("Define Project");
		Windows.all(define, TextField.class).get(0).setText("Apollo");
		Windows.press(define, "Save");
		// Save disposes the Define Project frame.
		assertFalse(define.isDisplayable());
		boolean stored = false;
		// Scans every stored project for one named Apollo.
		for (QueryResult projects = PersistenceHelper.manager.find(Project.class); projects.hasMoreElements();)
			stored |= "Apollo".equals(((Project) projects.nextElement()).getName());
		assertTrue(stored);
	}

	/**
	 * Lists the choice items in order in the form "[a, b]" for comparison.
	 */
	private static String items(ProjectPanel panel) {
		ArrayList<String> items = new ArrayList<String>();
		for (int i = 0; i < panel.createChoice.getItemCount(); i++)
			items.add(panel.createChoice.getItem(i));
		return items.toString();
	}
}
