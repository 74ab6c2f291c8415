/*
 * Tests the work-in-progress service on stored lifecycle templates. The first test follows a
 * template through checkout, a second checkout, checkin by another user and by the owner, and
 * undo. Checkout makes a working copy in the given folder, and checkin turns it into the next
 * iteration back in the original's folder. The second test shows that checkout needs modify access
 * while access is enforced, and that it works once enforcement is off. Tests switch the session
 * principal, and each one relies on the principal being restored before the next test runs.
 */
package wt.vc.wip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;

import wt.access.NotAuthorizedException;
import wt.fc.ObjectNoLongerExistsException;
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
import wt.session.SessionServerHelper;
import wt.util.WTException;

public class WorkInProgressServiceTest {
	/**
	 * Captured when JUnit builds the instance for each test, before any test has switched the
	 * principal, so it names the user the tests start as.
	 */
	private final String user = SessionHelper.manager.getPrincipal().getName();

	public WorkInProgressServiceTest() throws WTException {
	}

	@After
	public void backToTheFirstUser() throws WTException {
		// Runs after every test, even one that failed while another principal was set, so the next
		// test starts as the original user again.
		SessionHelper.manager.setPrincipal(user);
	}

	/**
	 * The master is stored first and set back on the template so that the stored iteration refers
	 * to the persisted master. The folder member link is what places the template in the folder;
	 * the folder paths asserted later depend on it.
	 */
	static LifeCycleTemplate template(String name, Folder folder) throws Exception {
		LifeCycleTemplate template = LifeCycleTemplate.newLifeCycleTemplate(name);
		template.setMaster((LifeCycleTemplateMaster) PersistenceHelper.manager.store(template.getMaster()));
		template = (LifeCycleTemplate) PersistenceHelper.manager.store(template);
		PersistenceHelper.manager.store(IteratedFolderMemberLink.newIteratedFolderMemberLink(folder, template));
		return template;
	}

	@Test
	public void checkOutCheckInAndUndo() throws Exception {
		// The original "Release" lives in /Shared/Lifecycles and gets one linked phase, "Design",
		// so the test can check that the working copy sees the same phase.
		LifeCycleTemplate original = template("Release", FolderHelper.service.getFolder("/Shared/Lifecycles"));
		PhaseTemplate design = (PhaseTemplate) PersistenceHelper.manager.store(PhaseTemplate.newPhaseTemplate("Design", State.INWORK));
		PersistenceHelper.manager.store(PhaseLink.newPhaseLink(original, design));
		Folder checkoutFolder = FolderHelper.service.getFolder("/Work/Checked Out");

		// The working copy keeps the original's name, so its path is the checkout folder plus
		// "/Release".
		LifeCycleTemplate copy = (LifeCycleTemplate) WorkInProgressHelper.service.checkout(original, checkoutFolder);
		assertTrue(WorkInProgressHelper.isWorkingCopy(copy));
		assertEquals("/Work/Checked Out/Release", copy.getFolderPath());
		assertEquals(design, PersistenceHelper.manager.navigate(copy, PhaseLink.PHASE_ROLE, PhaseLink.class).nextElement());
		assertEquals(copy, WorkInProgressHelper.service.workingCopyOf(original));
		// The original must be refreshed because checkout records CHECKED_OUT on the stored
		// original, not on this in-memory object.
		assertEquals(WorkInProgressState.CHECKED_OUT, ((Workable) PersistenceHelper.manager.refresh(original)).getCheckoutInfo().getState());
		try {
			WorkInProgressHelper.service.checkout(original, checkoutFolder);
			fail();
		} catch (WorkInProgressException e) {
			// The message names the object by its identity, name plus version "A.1", and names the
			// user who holds the checkout.
			assertEquals("Release A.1 is already checked out by " + user + ".", e.getMessage());
		}

		// someone else may neither check it in nor undo it
		SessionHelper.manager.setPrincipal("wip-other");
		try {
			// Checkin by a principal who does not hold the checkout is refused.
			WorkInProgressHelper.service.checkin(copy);
			fail();
		} catch (WorkInProgressException e) {
			assertEquals("Release A.1 is checked out by " + user + ", not by you.", e.getMessage());
		}
		// The principal is switched back here because the owner has to check the copy in; the
		// @After hook only runs at the end of the test.
		SessionHelper.manager.setPrincipal(user);

		copy.setName("Release 2");
		// The rename must be stored on the working copy before checkin. Checkin carries it over,
		// which gives the identity "Release 2 A.2" and the path "/Shared/Lifecycles/Release 2".
		PersistenceHelper.manager.modify(copy);
		LifeCycleTemplate second = (LifeCycleTemplate) WorkInProgressHelper.service.checkin(copy);
		assertEquals("Release 2 A.2", second.getIdentity());
		assertEquals("/Shared/Lifecycles/Release 2", second.getFolderPath());
		assertEquals(second, LifeCycleHelper.service.getLatestIteration((LifeCycleTemplateMaster) original.getMaster()));
		assertFalse(WorkInProgressHelper.isCheckedOut((Workable) PersistenceHelper.manager.refresh(original)));
		try {
			// Once A.2 exists, A.1 is no longer the latest iteration, so it cannot be checked out
			// even though nobody holds it.
			WorkInProgressHelper.service.checkout(original, checkoutFolder);
			fail();
		} catch (WorkInProgressException e) {
			assertEquals("Only the latest iteration of Release A.1 can be checked out.", e.getMessage());
		}

		LifeCycleTemplate third = (LifeCycleTemplate) WorkInProgressHelper.service.checkout(second, checkoutFolder);
		// Undo returns the iteration that was checked out, and it deletes the working copy.
		assertEquals(second, WorkInProgressHelper.service.undoCheckout(third));
		try {
			// Refreshing the deleted working copy has to throw ObjectNoLongerExistsException.
			PersistenceHelper.manager.refresh(third);
			fail();
		} catch (ObjectNoLongerExistsException e) {
		}
		assertFalse(WorkInProgressHelper.isCheckedOut((Workable) PersistenceHelper.manager.refresh(second)));
		try {
			// Asking for the working copy of an object that is not checked out throws, rather than
			// returning null.
			WorkInProgressHelper.service.workingCopyOf(second);
			fail();
		} catch (WorkInProgressException e) {
			assertEquals("Release 2 A.2 is not checked out.", e.getMessage());
		}
	}

	@Test
	public void checkOutNeedsModifyAccessWhileAccessIsEnforced() throws Exception {
		// The template is stored in the starting user's personal cabinet, so the visitor who tries
		// the checkout below has no modify access to it.
		LifeCycleTemplate mine = template("Private", FolderHelper.service.getPersonalCabinet(SessionHelper.manager.getPrincipal()));
		SessionHelper.manager.setPrincipal("wip-visitor");
		Folder folder = FolderHelper.service.getPersonalCabinet(SessionHelper.manager.getPrincipal());
		try {
			WorkInProgressHelper.service.checkout(mine, folder);
			fail();
		} catch (NotAuthorizedException e) {
			assertEquals("You may not modify Private A.1, so you may not check it out.", e.getMessage());
		}
		// The refused checkout must leave no checkout state behind on the template.
		assertFalse(WorkInProgressHelper.isCheckedOut((Workable) PersistenceHelper.manager.refresh(mine)));
		// setAccessEnforced returns the previous setting. The finally block puts that setting
		// back, so enforcement is not left switched off for later tests.
		boolean enforced = SessionServerHelper.manager.setAccessEnforced(false);
		try {
			assertTrue(WorkInProgressHelper.isWorkingCopy(WorkInProgressHelper.service.checkout(mine, folder)));
		} finally {
			SessionServerHelper.manager.setAccessEnforced(enforced);
		}
	}
}
