/*
 * Tests the identification objects of the change masters: how each builds its identity string,
 * ownership by an organization, and renaming and renumbering through the identity service for
 * eight master kinds. It also covers the checks that refuse blank, too long or duplicate numbers
 * and changes made from a stale copy. Masters are built by factory methods or plain constructors,
 * given a name and number, and mostly saved before their identity is taken. Identities are applied
 * only through IdentityHelper.service.changeIdentity, and results are read back by refreshing.
 */
package wt.change2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

import wt.fc.IdentificationObject;
import wt.fc.Identified;
import wt.fc.IdentityHelper;
import wt.fc.PersistenceHelper;
import wt.org.WTOrganization;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

public class ChangeMasterIdentityTest {

	@Test
	public void changeMasterGivesItsIdentityObject() throws Exception {
		WTChangeInvestigationMaster master = WTChangeInvestigationMaster.newWTChangeInvestigationMaster();
		master.setName("Door hinge noise");
		master.setNumber("ci-0007");
		// The master's own identity is its name, while the identification object builds "type
		// NUMBER", e.g. number ci-0007 gives "WTChangeInvestigation CI-0007".
		assertEquals("Door hinge noise", master.getIdentity());
		WTChangeInvestigationMasterIdentity identity = (WTChangeInvestigationMasterIdentity) master.getIdentificationObject();
		// The master was never saved, so the number is already upper cased by the master's setter.
		assertEquals("CI-0007", identity.getNumber());
		assertEquals("WTChangeInvestigation CI-0007", identity.getIdentity());

		WTAnalysisActivityMaster analysis = WTAnalysisActivityMaster.newWTAnalysisActivityMaster();
		analysis.setName("Stress analysis");
		analysis.setNumber("AA-1");
		assertEquals("WTAnalysisActivity AA-1", analysis.getIdentificationObject().getIdentity());
		WTChangeProposalMaster proposal = WTChangeProposalMaster.newWTChangeProposalMaster();
		proposal.setName("Hinge rev 2");
		proposal.setNumber("CP-1");
		assertEquals("WTChangeProposal CP-1", proposal.getIdentificationObject().getIdentity());

		try {
			// A master with no number cannot give an identification object; the WTException
			// carries the empty-number veto as its cause.
			WTChangeInvestigationMaster.newWTChangeInvestigationMaster().getIdentificationObject();
			fail();
		} catch (WTException e) {
			assertEquals("The value of \"number\" may not be empty.", e.getCause().getMessage());
		}
	}

	@Test
	public void organizationOwnsAMaster() throws Exception {
		WTOrganization acme = WTOrganization.newWTOrganization("Acme");
		// The unique identifier is set before the save so that the master can report it after the
		// refresh.
		acme.setUniqueIdentifier("ACME-0001");
		acme = (WTOrganization) PersistenceHelper.manager.save(acme);
		WTChangeProposalMaster master = WTChangeProposalMaster.newWTChangeProposalMaster();
		master.setName("Hinge rev 3");
		master.setNumber("CP-ORG-1");
		master.setOrganization(acme);
		master = (WTChangeProposalMaster) PersistenceHelper.manager.refresh(PersistenceHelper.manager.save(master));
		assertEquals("Acme", master.getOrganization().getName());
		assertEquals("ACME-0001", master.getOrganizationUniqueIdentifier());
		// Clearing the organization also clears the unique identifier derived from it; both are
		// checked in memory only.
		master.setOrganization(null);
		assertNull(master.getOrganization());
		assertNull(master.getOrganizationUniqueIdentifier());
	}

	@Test
	public void identityServiceRenumbersAndRenamesEveryChangeMaster() throws Exception {
		WTAnalysisActivityMaster analysis = WTAnalysisActivityMaster.newWTAnalysisActivityMaster();
		analysis.setName("n");
		analysis.setNumber("R-1");
		// These four kinds are built with plain constructors instead of factory methods.
		WTChangeActivity2Master activity = new WTChangeActivity2Master();
		activity.setName("n");
		activity.setNumber("R-2");
		WTChangeInvestigationMaster investigation = WTChangeInvestigationMaster.newWTChangeInvestigationMaster();
		investigation.setName("n");
		investigation.setNumber("R-3");
		WTChangeIssueMaster issue = new WTChangeIssueMaster();
		issue.setName("n");
		issue.setNumber("R-4");
		WTChangeOrder2Master order = new WTChangeOrder2Master();
		order.setName("n");
		order.setNumber("R-5");
		WTChangeProposalMaster proposal = WTChangeProposalMaster.newWTChangeProposalMaster();
		proposal.setName("n");
		proposal.setNumber("R-6");
		WTChangeRequest2Master request = new WTChangeRequest2Master();
		request.setName("Bracket redesign");
		request.setNumber("CR-000123");
		WTVarianceMaster variance = new WTVarianceMaster();
		variance.setName("n");
		variance.setNumber("R-8");
		// The loop reaches setNumber, setName, getNumber and getName by reflection, so one body
		// serves all eight kinds.
		Identified[] masters = { analysis, activity, investigation, issue, order, proposal, request, variance };
		for (int i = 0; i < masters.length; i++) {
			// Each master is saved and its identity taken from the saved copy; the index keeps
			// numbers distinct, e.g. "renum-2" for the investigation is read back as "RENUM-2".
			Identified master = (Identified) PersistenceHelper.manager.save(masters[i]);
			Object identity = master.getIdentificationObject();
			identity.getClass().getMethod("setNumber", String.class).invoke(identity, "renum-" + i);
			identity.getClass().getMethod("setName", String.class).invoke(identity, "Renamed " + i);
			IdentityHelper.service.changeIdentity(master, (IdentificationObject) identity);
			Object stored = PersistenceHelper.manager.refresh(master);
			assertEquals("RENUM-" + i, stored.getClass().getMethod("getNumber").invoke(stored));
			assertEquals("Renamed " + i, stored.getClass().getMethod("getName").invoke(stored));
		}
	}

	@Test
	public void identityRefusesBlankTooLongAndDuplicateNumbers() throws Exception {
		WTChangeRequest2Master first = new WTChangeRequest2Master();
		first.setName("First");
		first.setNumber("DUP-1");
		PersistenceHelper.manager.save(first);
		WTChangeRequest2Master second = new WTChangeRequest2Master();
		second.setName("Second");
		second.setNumber("DUP-2");
		second = (WTChangeRequest2Master) PersistenceHelper.manager.save(second);
		WTChangeRequest2MasterIdentity identity = (WTChangeRequest2MasterIdentity) second.getIdentificationObject();
		try {
			// Whitespace alone counts as empty and is refused at the setter.
			identity.setNumber("   ");
			fail();
		} catch (WTPropertyVetoException e) {
			assertEquals("The value of \"number\" may not be empty.", e.getMessage());
		}
		try {
			// 40 characters is past the 32-character limit.
			identity.setNumber("N".repeat(40));
			fail();
		} catch (WTPropertyVetoException e) {
			assertEquals("The value of \"number\" is too long: at most 32 characters are allowed.", e.getMessage());
		}
		// "dup-1" becomes DUP-1, which the first request already holds, so the service refuses;
		// the message names the full typed identity.
		identity.setNumber("dup-1");
		try {
			IdentityHelper.service.changeIdentity(second, identity);
			fail();
		} catch (WTException e) {
			assertEquals("The identity \"WTChangeRequest2 DUP-1\" is already used by another object.", e.getMessage());
		}
		// The stored number stays DUP-2 after the refusal.
		assertEquals("DUP-2", ((WTChangeRequest2Master) PersistenceHelper.manager.refresh(second)).getNumber());
	}

	@Test
	public void aCopyReadBeforeAnotherChangeMayNotChangeItsIdentity() throws Exception {
		WTChangeOrder2Master master = new WTChangeOrder2Master();
		master.setName("Order");
		master.setNumber("CO-STALE");
		master = (WTChangeOrder2Master) PersistenceHelper.manager.save(master);
		// The refresh gives a second copy, and its identity object is taken before the rename, so
		// it becomes stale once the rename is applied.
		WTChangeOrder2Master copy = (WTChangeOrder2Master) PersistenceHelper.manager.refresh(master);
		WTChangeOrder2MasterIdentity late = (WTChangeOrder2MasterIdentity) copy.getIdentificationObject();
		WTChangeOrder2MasterIdentity identity = (WTChangeOrder2MasterIdentity) master.getIdentificationObject();
		identity.setName("Order renamed");
		IdentityHelper.service.changeIdentity(master, identity);
		try {
			// A stale identity object refuses even its setters.
			late.setNumber("CO-OTHER");
			fail();
		} catch (WTPropertyVetoException e) {
			assertEquals("The value of \"number\" may not be changed.", e.getMessage());
		}
		try {
			// Applying the stale identity is refused too, and the message names the object by its
			// unchanged identity.
			IdentityHelper.service.changeIdentity(copy, late);
			fail();
		} catch (WTException e) {
			assertEquals("The identity of \"WTChangeOrder2 CO-STALE\" may not be changed now.", e.getMessage());
		}
		// After the master is deleted, the identity object that was already applied refuses
		// further setters as well.
		PersistenceHelper.manager.delete(PersistenceHelper.manager.refresh(master));
		try {
			identity.setName("Gone");
			fail();
		} catch (WTPropertyVetoException e) {
			assertEquals("The value of \"name\" may not be changed.", e.getMessage());
		}
	}
}
