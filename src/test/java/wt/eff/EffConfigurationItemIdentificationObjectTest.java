/*
 * Checks renaming of an effectivity configuration item through its identification object. A stored
 * item can take a name no other saved item has, and the identification object survives
 * serialization. A rename to a name that is already taken fails and leaves the stored name as it
 * was. The second test covers the rules on the name: it is required and may hold at most 80
 * characters.
 */
package wt.eff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import org.junit.Test;

import wt.fc.IdentityHelper;
import wt.fc.PersistenceHelper;
import wt.util.WTException;
import wt.util.WTMessage;
import wt.util.WTPropertyVetoException;

public class EffConfigurationItemIdentificationObjectTest {
	/**
	 * Saves a new item so that the identity service can check names against other saved items.
	 */
	private static EffConfigurationItem stored(String name) throws WTException {
		return (EffConfigurationItem) PersistenceHelper.manager.store(EffConfigurationItem.newEffConfigurationItem(name));
	}

	@Test
	public void renamesAnItemToANameNoOtherSavedItemHas() throws Exception {
		EffConfigurationItem item = stored("CI-747");
		EffConfigurationItemIdentificationObject identity = (EffConfigurationItemIdentificationObject) item.getIdentificationObject();
		assertEquals("CI-747", identity.getIdentity());
		assertEquals("wt.eff.EffContextKey", identity.getKeyClassName());

		identity.setName("CI-787");
		// The change is applied through the identity service, and refreshing re-reads the item to
		// confirm the new name was stored.
		IdentityHelper.service.changeIdentity(item, identity);
		assertEquals("CI-787", ((EffConfigurationItem) PersistenceHelper.manager.refresh(item)).getName());

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(identity);
		}
		EffConfigurationItemIdentificationObject read = (EffConfigurationItemIdentificationObject) new ObjectInputStream(
				new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("CI-787", read.getName());

		EffConfigurationItem other = stored("CI-100");
		EffConfigurationItemIdentificationObject taken = (EffConfigurationItemIdentificationObject) other.getIdentificationObject();
		taken.setName("CI-787");
		try {
			IdentityHelper.service.changeIdentity(other, taken);
			fail();
		} catch (WTException e) {
			// The expected text is message 35 of the fc resource bundle, filled in with the
			// clashing name.
			assertEquals(WTMessage.getLocalizedMessage("wt.fc.fcResource", "35", new Object[] { "CI-787" }), e.getMessage());
		}
		// The failed change leaves the other item's stored name as it was.
		assertEquals("CI-100", ((EffConfigurationItem) PersistenceHelper.manager.refresh(other)).getName());
	}

	@Test
	public void theNameIsRequiredAndAtMost80Characters() throws Exception {
		EffConfigurationItemIdentificationObject identity = (EffConfigurationItemIdentificationObject) stored("CI-1").getIdentificationObject();
		// Exactly 80 characters are accepted, and the 81st is vetoed.
		char[] name = new char[80];
		Arrays.fill(name, 'x');
		identity.setName(new String(name));
		try {
			identity.setName(new String(name) + "x");
			fail();
		} catch (WTPropertyVetoException e) {
			assertTrue(e.getMessage().contains("at most 80"));
		}
		// Both null and a whitespace-only name are rejected as missing.
		for (String blank : new String[] { null, "  " })
			try {
				identity.setName(blank);
				fail();
			} catch (WTPropertyVetoException e) {
				assertTrue(e.getMessage().contains("is required"));
			}
		try {
			// An item made with a null name fails when its identification object is requested, and
			// the cause is the name veto.
			EffConfigurationItem.newEffConfigurationItem(null).getIdentificationObject();
			fail();
		} catch (WTException e) {
			assertTrue(e.getCause() instanceof WTPropertyVetoException);
		}
	}
}
