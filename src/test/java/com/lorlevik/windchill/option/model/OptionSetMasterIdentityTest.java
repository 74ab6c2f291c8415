/*
 * Renames an OptionSetMaster by editing its identity object and passing it to
 * IdentityHelper.service.changeIdentity. The tests check that a rename shows after refresh, and
 * that a taken, blank or too long name is refused and leaves the stored name unchanged.
 */
package com.lorlevik.windchill.option.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import wt.fc.IdentityHelper;
import wt.fc.PersistenceHelper;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

public class OptionSetMasterIdentityTest {

	@Test
	public void optionSetIsRenamedThroughItsMasterIdentity() throws Exception {
		OptionSetMaster master = (OptionSetMaster) PersistenceHelper.manager.save(OptionSetMaster.newOptionSetMaster("Engine Options"));
		// The identity object carries the master's current name.
		OptionSetMasterIdentity identity = (OptionSetMasterIdentity) master.getIdentificationObject();
		assertEquals("Engine Options", identity.getIdentity());
		identity.setName("Engine Opts");
		IdentityHelper.service.changeIdentity(master, identity);
		assertEquals("Engine Opts", ((OptionSetMaster) PersistenceHelper.manager.refresh(master)).getName());
	}

	@Test
	public void takenBlankAndTooLongNamesAreRefused() throws Exception {
		PersistenceHelper.manager.save(OptionSetMaster.newOptionSetMaster("Trim Levels"));
		OptionSetMaster master = (OptionSetMaster) PersistenceHelper.manager.save(OptionSetMaster.newOptionSetMaster("Colors"));
		// An identity made from the master with the factory method works the same way as one from
		// getIdentificationObject.
		OptionSetMasterIdentity identity = OptionSetMasterIdentity.newOptionSetMasterIdentity(master);
		identity.setName("Trim Levels");
		try {
			IdentityHelper.service.changeIdentity(master, identity);
			fail();
		} catch (WTException e) {
			assertEquals("The identity \"Trim Levels\" is already used by another object.", e.getMessage());
		}
		// A name of one blank counts as missing, and the required-value message is found as the
		// cause of the thrown exception.
		identity.setName(" ");
		try {
			IdentityHelper.service.changeIdentity(master, identity);
			fail();
		} catch (WTException e) {
			assertEquals("A value for \"name\" is required.", e.getCause().getMessage());
		}
		try {
			// 201 characters is one over the limit of 200; this refusal comes from the setter,
			// before changeIdentity.
			identity.setName("x".repeat(201));
			fail();
		} catch (WTPropertyVetoException e) {
			assertEquals("The value of \"name\" is too long: at most 200 characters are allowed.", e.getMessage());
		}
		// After all three refusals the stored name is still Colors.
		assertEquals("Colors", ((OptionSetMaster) PersistenceHelper.manager.refresh(master)).getName());
	}
}
