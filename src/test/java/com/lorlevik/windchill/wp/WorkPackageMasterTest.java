/*
 * Checks that a work package master keeps its number in upper case and changes number and name
 * only through its identification object and the identity service. The two helpers save an
 * organization, or a master in the classic container, and return the saved copy that the tests go
 * on with. Results are read back by refreshing from the store. The second test also checks the
 * number rules at the setter, and that a number may repeat across organizations but not within
 * one.
 */
package com.lorlevik.windchill.wp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.lorlevik.windchill.wp.rep.ReplicationPackageMaster;

import wt.fc.IdentityHelper;
import wt.fc.PersistenceHelper;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerHelper;
import wt.org.WTOrganization;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

public class WorkPackageMasterTest {

	/**
	 * Saves a new organization so it can own masters; callers must keep the returned saved copy,
	 * not the object they built.
	 */
	private static WTOrganization organization(String name) throws Exception {
		return (WTOrganization) PersistenceHelper.manager.save(WTOrganization.newWTOrganization(name));
	}

	/**
	 * Builds and saves a master with a fixed name in the classic container; the number is passed
	 * as typed and comes back upper cased, e.g. "wp-001" is read as "WP-001".
	 */
	private static WorkPackageMaster workPackage(String number, WTOrganization owner) throws Exception {
		WTContainer classic = WTContainerHelper.service.getClassicRef().getContainer();
		WorkPackageMaster master = WorkPackageMaster.newWorkPackageMaster();
		master.setNumber(number);
		master.setName("Supplier A drop");
		master.setOrganization(owner);
		master.setContainer(classic);
		return (WorkPackageMaster) PersistenceHelper.manager.save(master);
	}

	@Test
	public void workPackageIsRenumberedThroughItsIdentity() throws Exception {
		WTOrganization acme = organization("Acme");
		WorkPackageMaster master = workPackage("wp-001", acme);
		assertEquals("WP-001", master.getNumber());
		WorkPackageMasterIdentity identity = (WorkPackageMasterIdentity) master.getIdentificationObject();
		assertEquals("WP-001", identity.getIdentity());
		assertEquals("Supplier A drop", identity.getName());
		identity.setNumber("wp-002");
		identity.setName("Supplier A second drop");
		// The new number and name are applied by the identity service, not by the master's own
		// setters, and only the refreshed copy shows what was stored.
		IdentityHelper.service.changeIdentity(master, identity);
		WorkPackageMaster stored = (WorkPackageMaster) PersistenceHelper.manager.refresh(master);
		assertEquals("WP-002", stored.getNumber());
		assertEquals("Supplier A second drop", stored.getName());
		assertEquals(acme, stored.getOrganization());
		// Clearing the organization is checked in memory only; nothing is saved afterwards.
		stored.setOrganization(null);
		assertNull(stored.getOrganization());

		ReplicationPackageMaster replication = ReplicationPackageMaster.newReplicationPackageMaster();
		replication.setNumber("rp-1");
		// The replication package master upper cases its number the same way: "rp-1" is saved,
		// refreshed and read back as "RP-1".
		assertEquals("RP-1", ((ReplicationPackageMaster) PersistenceHelper.manager.refresh(PersistenceHelper.manager.save(replication))).getNumber());
	}

	@Test
	public void numbersAreCheckedAndUniqueWithinAnOrganization() throws Exception {
		WorkPackageMaster master = WorkPackageMaster.newWorkPackageMaster();
		// Both null and 33 characters, one past the 32-character limit, are refused at the setter,
		// each with its own message.
		for (String number : new String[] { null, "N".repeat(33) })
			try {
				master.setNumber(number);
				fail();
			} catch (WTPropertyVetoException e) {
				assertEquals(number == null ? "A value for \"number\" is required." : "The value of \"number\" is too long: at most 32 characters are allowed.", e.getMessage());
			}

		WTOrganization acme = organization("Acme West");
		WTOrganization globex = organization("Globex");
		workPackage("dup-1", acme);
		WorkPackageMaster other = workPackage("dup-2", globex);
		WorkPackageMasterIdentity identity = (WorkPackageMasterIdentity) other.getIdentificationObject();
		identity.setNumber("DUP-1");
		// Globex's master may take DUP-1 although Acme's master already holds it, because the
		// check is made within one organization.
		other = (WorkPackageMaster) IdentityHelper.service.changeIdentity(other, identity);
		assertEquals("DUP-1", other.getNumber());

		WorkPackageMaster same = workPackage("dup-3", acme);
		identity = (WorkPackageMasterIdentity) same.getIdentificationObject();
		// compared as the master bears it once applied: upper case
		identity.setNumber("dup-1");
		try {
			// Inside Acme the number is taken, so the service throws, and the message shows the
			// number upper cased as "DUP-1".
			IdentityHelper.service.changeIdentity(same, identity);
			fail();
		} catch (WTException e) {
			assertEquals("The identity \"DUP-1\" is already used by another object.", e.getMessage());
		}
		// After the refusal both the master in memory and the stored row still hold DUP-3.
		assertEquals("DUP-3", same.getNumber());
		assertEquals("DUP-3", ((WorkPackageMaster) PersistenceHelper.manager.refresh(same)).getNumber());
	}
}
