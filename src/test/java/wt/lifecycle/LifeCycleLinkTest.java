/*
 * Checks the link classes that join lifecycle templates to phases, phases to ad hoc access specs
 * and phases to criteria, by saving both ends and the link and then navigating across them with
 * the persistence manager. Each navigate call names a role of the link class and the link class
 * itself and returns the objects found from that link. The last test streams a phase link and an
 * old-layout criterion through readExternal, and shows that an unknown leading version long is
 * refused.
 */
package wt.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

import wt.access.AccessPermission;
import wt.access.AdHocAclSpec;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.project.Role;
import wt.util.WTPropertyVetoException;

public class LifeCycleLinkTest {

	@Test
	public void templateIsLinkedToItsPhasesAndAPhaseToItsAccessRules() throws Exception {
		// Both ends are saved before the link, because the link is built from the persisted
		// objects that save returns.
		LifeCycleTemplate basic = (LifeCycleTemplate) PersistenceHelper.manager.save(LifeCycleTemplate.newLifeCycleTemplate("Basic"));
		PhaseTemplate inWork = (PhaseTemplate) PersistenceHelper.manager.save(PhaseTemplate.newPhaseTemplate("In Work", State.INWORK));
		PersistenceHelper.manager.save(PhaseLink.newPhaseLink(basic, inWork));

		AdHocAclSpec spec = AdHocAclSpec.newAdHocAclSpec();
		// Two permissions under one role; after a save and a navigate both must still be listed
		// under REVIEWER.
		spec.addPermission(Role.REVIEWER, AccessPermission.READ);
		spec.addPermission(Role.REVIEWER, AccessPermission.MODIFY);
		spec = (AdHocAclSpec) PersistenceHelper.manager.save(spec);
		PersistenceHelper.manager.save(AdHocAclLink.newAdHocAclLink(inWork, spec));

		// From the template, PHASE_ROLE yields the phase end of each PhaseLink touching it; one
		// link was saved, so exactly one phase comes back.
		QueryResult phases = PersistenceHelper.manager.navigate(basic, PhaseLink.PHASE_ROLE, PhaseLink.class);
		assertEquals(1, phases.size());
		PhaseTemplate phase = (PhaseTemplate) phases.nextElement();
		assertEquals("In Work", phase.getName());

		// With the trailing false the result holds the AdHocAclLink objects themselves, as the
		// cast below needs, and the spec is then taken from the link.
		QueryResult links = PersistenceHelper.manager.navigate(phase, AdHocAclLink.ACL_SPEC_ROLE, AdHocAclLink.class, false);
		AdHocAclLink link = (AdHocAclLink) links.nextElement();
		assertEquals(inWork, link.getPhaseTemplate());
		AdHocAclSpec stored = link.getAclSpec();
		assertEquals(2, stored.getPermissions(Role.REVIEWER).size());
		assertTrue(stored.getPermissions(Role.REVIEWER).contains(AccessPermission.MODIFY));
		// A role with no permissions gives an empty collection rather than null.
		assertTrue(stored.getPermissions(Role.SUBMITTER).isEmpty());

		// navigating from the phase back to its template
		assertEquals(basic, PersistenceHelper.manager.navigate(phase, PhaseLink.TEMPLATE_ROLE, PhaseLink.class).nextElement());
	}

	@Test
	public void phaseTemplateGetsItsCriteria() throws Exception {
		Criterion criterion = Criterion.newCriterion();
		try {
			// The assertion is required, so the setter vetoes null before anything is saved.
			criterion.setAssertion(null);
			fail();
		} catch (WTPropertyVetoException e) {
		}
		criterion.setAssertion("All drawings approved");
		criterion = (Criterion) PersistenceHelper.manager.save(criterion);
		PhaseTemplate review = (PhaseTemplate) PersistenceHelper.manager.save(PhaseTemplate.newPhaseTemplate("Review", State.UNDERREVIEW));
		PersistenceHelper.manager.save(DefaultCriterion.newDefaultCriterion(review, criterion));

		Criterion found = (Criterion) PersistenceHelper.manager.navigate(review, DefaultCriterion.CRITERIA_ROLE, DefaultCriterion.class).nextElement();
		assertEquals("All drawings approved", found.getAssertion());
		// A criterion that was never marked satisfied comes back unsatisfied after save and
		// navigate.
		assertEquals(false, found.isSatisfied());
	}

	@Test
	public void linkAndCriterionStreamsCheckTheirVersion() throws Exception {
		LifeCycleTemplate basic = (LifeCycleTemplate) PersistenceHelper.manager.save(LifeCycleTemplate.newLifeCycleTemplate("Streamed"));
		PhaseTemplate done = (PhaseTemplate) PersistenceHelper.manager.save(PhaseTemplate.newPhaseTemplate("Done", State.RELEASED));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			// The link's ends are stored objects, and the copy read back must yield usable
			// template and phase objects with their names.
			PhaseLink.newPhaseLink(basic, done).writeExternal(out);
		}
		PhaseLink copy = new PhaseLink();
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			copy.readExternal(in);
		}
		assertEquals("Streamed", copy.getTemplate().getName());
		assertEquals("Done", copy.getPhase().getName());

		// an old criterion layout: the persistable part, the assertion, then the flag
		bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			// This leading long is one that readExternal accepts as an older criterion layout, so
			// the fields after it are read in that older order.
			out.writeLong(-7545769636384129958L);
			// super_writeExternal_Criterion writes only the inherited persistable part, so the
			// assertion and the flag follow it by hand in the order the old layout expects.
			Criterion.newCriterion().super_writeExternal_Criterion(out);
			out.writeObject("Reviewed");
			out.writeBoolean(true);
		}
		Criterion old = new Criterion();
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			old.readExternal(in);
		}
		assertEquals("Reviewed", old.getAssertion());
		assertTrue(old.isSatisfied());

		bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			// 1 is not a version PhaseLink knows, so readExternal must refuse it, and the message
			// quotes the stream value in the stream classdesc form.
			out.writeLong(1L);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			new PhaseLink().readExternal(in);
			fail();
		} catch (InvalidClassException e) {
			assertTrue(e.getMessage().contains("stream classdesc externalizationVersionUID=1"));
		}
	}
}
