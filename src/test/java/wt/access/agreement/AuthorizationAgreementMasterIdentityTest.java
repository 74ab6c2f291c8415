/*
 * Checks that an authorization agreement master is renamed and renumbered only through its
 * identification object and the identity service, with numbers stored upper cased. The helper
 * saves each agreement in the container it is given. The rules test checks the name at the setter
 * and the number only when the service applies it. It also shows that a number is unique only
 * within one container: after a master moves to the exchange container, it can take a number
 * already used in the classic container. The last test stores a surrogate master that has no
 * identity.
 */
package wt.access.agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

import wt.access.AccessControlSurrogateMaster;
import wt.fc.IdentityHelper;
import wt.fc.PersistenceHelper;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerHelper;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

public class AuthorizationAgreementMasterIdentityTest {

	/**
	 * Saves a new agreement using the master's own setters; the number it gets back is upper
	 * cased.
	 */
	private static AuthorizationAgreementMaster agreement(String name, String number, WTContainer container) throws Exception {
		AuthorizationAgreementMaster master = AuthorizationAgreementMaster.newAuthorizationAgreementMaster();
		master.setName(name);
		master.setNumber(number);
		master.setContainer(container);
		return (AuthorizationAgreementMaster) PersistenceHelper.manager.save(master);
	}

	@Test
	public void agreementIsRenamedAndRenumberedThroughItsIdentity() throws Exception {
		AuthorizationAgreementMaster master = agreement("Supplier NDA", "aa-77", WTContainerHelper.service.getClassicRef().getContainer());
		AuthorizationAgreementMasterIdentity identity = (AuthorizationAgreementMasterIdentity) master.getIdentificationObject();
		// The identity string is the upper-cased number alone, with no type prefix.
		assertEquals("AA-77", identity.getIdentity());
		identity.setName("Supplier NDA 2025");
		identity.setNumber("aa-78");
		IdentityHelper.service.changeIdentity(master, identity);
		AuthorizationAgreementMaster stored = (AuthorizationAgreementMaster) PersistenceHelper.manager.refresh(master);
		assertEquals("Supplier NDA 2025", stored.getName());
		assertEquals("AA-78", stored.getNumber());
		assertEquals("AA-78", stored.getIdentity());
	}

	@Test
	public void agreementIdentityKeepsItsOwnRules() throws Exception {
		WTContainer classic = WTContainerHelper.service.getClassicRef().getContainer();
		AuthorizationAgreementMaster master = agreement("Teaming agreement", "TA-1", classic);
		AuthorizationAgreementMasterIdentity identity = (AuthorizationAgreementMasterIdentity) master.getIdentificationObject();
		try {
			// A blank name counts as missing, so two spaces give the "required" message.
			identity.setName("  ");
			fail();
		} catch (WTPropertyVetoException e) {
			assertEquals("A value for \"name\" is required.", e.getMessage());
		}
		try {
			// 161 characters is one past the 160-character name limit.
			identity.setName("x".repeat(161));
			fail();
		} catch (WTPropertyVetoException e) {
			assertEquals("The value of \"name\" is too long: at most 160 characters are allowed.", e.getMessage());
		}
		// The identity setter accepts a null number and leaves the identity null; the refusal only
		// comes when the service applies it.
		identity.setNumber(null);
		assertNull(identity.getIdentity());
		try {
			IdentityHelper.service.changeIdentity(master, identity);
			fail();
		} catch (WTException e) {
			assertEquals("A value for \"number\" is required.", e.getMessage());
		}

		// the number is unique within a container only
		AuthorizationAgreementMaster other = agreement("Other", "TA-2", classic);
		AuthorizationAgreementMasterIdentity taken = (AuthorizationAgreementMasterIdentity) other.getIdentificationObject();
		taken.setNumber("ta-1");
		try {
			// "ta-1" is compared upper cased, so it clashes with TA-1 in the same classic
			// container.
			IdentityHelper.service.changeIdentity(other, taken);
			fail();
		} catch (WTException e) {
			assertEquals("The identity \"TA-1\" is already used by another object.", e.getMessage());
		}
		// The master must be moved and saved before the identity object is fetched again; only
		// then may the same number pass.
		other.setContainer(WTContainerHelper.service.getExchangeContainer());
		other = (AuthorizationAgreementMaster) PersistenceHelper.manager.save(other);
		taken = (AuthorizationAgreementMasterIdentity) other.getIdentificationObject();
		taken.setNumber("ta-1");
		IdentityHelper.service.changeIdentity(other, taken);
		assertEquals("TA-1", other.getNumber());
	}

	@Test
	public void surrogateMasterIsStoredWithoutIdentity() throws Exception {
		AccessControlSurrogateMaster master = (AccessControlSurrogateMaster) PersistenceHelper.manager.save(AccessControlSurrogateMaster.newAccessControlSurrogateMaster());
		AccessControlSurrogateMaster stored = (AccessControlSurrogateMaster) PersistenceHelper.manager.refresh(master);
		assertEquals(master, stored);
		// The saved and refreshed copies are equal, yet neither carries an identity.
		assertNull(stored.getIdentity());
	}
}
