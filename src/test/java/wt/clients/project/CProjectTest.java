/*
 * Checks the CProject wrapper around a Project. The tests cover creation and first save, renaming
 * through the identity on a later save, and keeping another client's rename. They also cover
 * refusing a duplicate identity and refusing a wrapper with neither project nor reference. Saves
 * are observed through RefreshService events and by refreshing the stored project.
 */
package wt.clients.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;

import org.junit.Test;

import wt.clients.util.RefreshEvent;
import wt.clients.util.RefreshService;
import wt.fc.PersistenceHelper;
import wt.project.Project;
import wt.project.ProjectReference;
import wt.util.WTException;

public class CProjectTest {
	@Test
	public void projectIsCreatedSavedRenamedAndSavedAgain() throws Exception {
		ArrayList<RefreshEvent> events = new ArrayList<RefreshEvent>();
		RefreshService.getRefreshService().addRefreshListener(events::add);
		CProject alpha = new CProject();
		alpha.setCProjectIdentity("Alpha");
		alpha.setDescription("Pilot");
		alpha.saveCProject();
		Project stored = (Project) alpha.getProjectObject();
		assertTrue(PersistenceHelper.isPersistent(stored));
		// The first save raises two events: first one whose target is a ProjectReference, then a
		// CREATE event for the stored project.
		assertEquals(2, events.size());
		assertTrue(events.get(0).getTarget() instanceof ProjectReference);
		assertEquals(stored, events.get(1).getTarget());
		assertEquals(RefreshEvent.CREATE, events.get(1).getAction());

		// a stored project keeps its name until the save renames it through its identity
		alpha.setCProjectIdentity("Beta");
		// Setting the identity of a stored project leaves its name unchanged; only saveCProject
		// applies the new name.
		assertEquals("Alpha", alpha.getName());
		alpha.saveCProject();
		assertEquals("Beta", ((Project) PersistenceHelper.manager.refresh(stored)).getName());

		// another client renames it; a later save of this one keeps that name
		CProject other = new CProject(ProjectReference.newProjectReference((Project) PersistenceHelper.manager.refresh(stored)));
		other.refresh();
		other.setCProjectIdentity("Gamma");
		other.saveCProject();
		// Refreshing alpha before saving picks up Gamma, so saving only the description keeps the
		// other client's name.
		alpha.refresh();
		alpha.setDescription("Second pilot");
		alpha.saveCProject();
		Project saved = (Project) PersistenceHelper.manager.refresh(stored);
		assertEquals("Gamma", saved.getName());
		assertEquals("Second pilot", saved.getDescription());
		assertEquals(RefreshEvent.UPDATE, events.get(events.size() - 1).getAction());

		CProject duplicate = new CProject();
		duplicate.setCProjectIdentity("Delta");
		duplicate.saveCProject();
		duplicate.setCProjectIdentity("Gamma");
		try {
			// Delta was already saved, so the rename to Gamma is refused at save time with the
			// identity message.
			duplicate.saveCProject();
			fail();
		} catch (WTException e) {
			assertEquals("The identity \"Gamma\" is already used by another object.", e.getMessage());
		}

		alpha.setProjectLocation("/Projects/Pilots");
		// The location set is read back unchanged without any save.
		assertEquals("/Projects/Pilots", alpha.getProjectLocation());
	}

	@Test
	public void aProjectWithoutProjectOrReferenceIsRefused() throws Exception {
		try {
			new CProject((ProjectReference) null).getName();
			fail();
		} catch (WTException e) {
			assertEquals("There is neither a project nor a reference to one.", e.getMessage());
		}
	}
}
