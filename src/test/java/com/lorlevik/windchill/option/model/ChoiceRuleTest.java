/*
 * Checks that choice rules keep their number, local flag, rule type and source choice on a master
 * object that the factory methods create with them. A rule made with the plain constructor has no
 * master: its getters answer null or false, while its setters and save fail.
 */
package com.lorlevik.windchill.option.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import wt.fc.InvalidAttributeException;
import wt.fc.PersistenceHelper;

public class ChoiceRuleTest {

	@Test
	public void rulesKeepNumberLocalFlagTypeAndSourceChoiceOnTheirMasters() throws Exception {
		ChoiceConstraint constraint = ChoiceConstraint.newChoiceConstraint();
		// The factory gives each rule class its own master class; a new constraint has an
		// inherited domain and an empty, not null, name.
		assertEquals(ChoiceConstraintMaster.class, constraint.getMaster().getClass());
		assertTrue(constraint.isInheritedDomain());
		constraint.setNumber("r-100");
		constraint.setRuleType(ChoiceRuleType.EXCLUDE);
		constraint.setLocal(true);
		assertEquals("", constraint.getName());
		// The master is saved first, then the constraint, whose refreshed copy must still show the
		// upper-cased number, the local flag and EXCLUDE.
		PersistenceHelper.manager.save(constraint.getMaster());
		ChoiceConstraint stored = (ChoiceConstraint) PersistenceHelper.manager.refresh(PersistenceHelper.manager.save(constraint));
		assertEquals("R-100", stored.getNumber());
		assertTrue(stored.isLocal());
		assertSame(ChoiceRuleType.EXCLUDE, stored.getRuleType());
		assertEquals(ChoiceRuleMaster.class, ChoiceRule.newChoiceRule().getMaster().getClass());
		assertNull(ChoiceRuleMaster.newChoiceRuleMaster().getIdentificationObject());

		Choice blue = Choice.newChoice();
		ChoiceMapping mapping = ChoiceMapping.newChoiceMapping();
		mapping.setSourceChoice(blue);
		assertSame(blue, mapping.getSourceChoice());
		// The source choice set on the mapping is kept as a reference on the mapping's master.
		assertSame(blue, ((ChoiceMappingMaster) mapping.getMaster()).getSourceChoiceReference().getObject());
		assertEquals(ChoiceMaster.class, blue.getMaster().getClass());
	}

	@Test
	public void ruleWithoutMasterAnswersNullOrFalse() throws Exception {
		// Made with the constructor, so it has no master: reads give null or false, setNumber
		// fails with a NullPointerException, and save reports the missing master.
		ChoiceMapping bare = new ChoiceMapping();
		assertNull(bare.getNumber());
		assertFalse(bare.isLocal());
		assertNull(bare.getRuleType());
		assertNull(bare.getSourceChoice());
		try {
			bare.setNumber("R-1");
			fail();
		} catch (NullPointerException e) {
		}
		try {
			PersistenceHelper.manager.save(bare);
			fail();
		} catch (InvalidAttributeException e) {
			assertEquals("A value for \"master\" is required.", e.getMessage());
		}
		ChoiceMappingMaster master = ChoiceMappingMaster.newChoiceMappingMaster();
		master.setNumber("M-1");
		try {
			// A mapping master with a number but no source choice is refused on save.
			PersistenceHelper.manager.save(master);
			fail();
		} catch (InvalidAttributeException e) {
			assertEquals("A value for \"sourceChoice\" is required.", e.getMessage());
		}
	}
}
