/*
 * Checks that an as-stored configuration keeps its configuration type, dirty flag and lock through
 * Java serialization and through a store and refresh. The lock is seized by a stored user, so
 * locker details resolve from that user. A stream whose leading long is an unknown externalization
 * version is refused.
 */
package wt.epm.workspaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

import wt.fc.PersistenceHelper;
import wt.locks.Lock;
import wt.org.WTPrincipalReference;
import wt.org.WTUser;
import wt.util.WTPropertyVetoException;

public class EPMAsStoredConfigTest {
	/**
	 * Serializes an object with Java serialization and returns the bytes.
	 */
	private static byte[] bytes(Object object) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(object);
		}
		return bytes.toByteArray();
	}

	@Test
	public void keepsTypeDirtyFlagAndLockInBothForms() throws Exception {
		EPMAsStoredConfig config = EPMAsStoredConfig.newEPMAsStoredConfig();
		config.setConfigurationType(EPMConfigurationType.AS_STORED);
		config.setDirty(true);
		assertFalse(config.isLocked());
		assertNull(config.getLockerName());
		assertNull(config.getType());
		assertEquals("wt.epm.workspaces.EPMAsStoredConfig", config.toString());
		try {
			// A null lock is vetoed as a required property.
			config.setLock(null);
			fail();
		} catch (WTPropertyVetoException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("\"lock\" is required"));
		}

		WTUser user = WTUser.newWTUser("jsmith");
		user.setFullName("Jane Smith");
		user.setEMail("jsmith@example.com");
		Lock lock = Lock.newLock();
		// The lock is seized with a reference to the stored user, so the locker's full name and
		// e-mail below resolve from that user.
		lock.seize(WTPrincipalReference.newWTPrincipalReference((WTUser) PersistenceHelper.manager.store(user)), "editing");
		config.setLock(lock);
		assertTrue(config.isLocked());
		assertEquals("Jane Smith", config.getLockerFullName());
		assertEquals("jsmith@example.com", config.getLockerEMail());

		EPMAsStoredConfig read = (EPMAsStoredConfig) new ObjectInputStream(new ByteArrayInputStream(bytes(config))).readObject();
		assertSame(EPMConfigurationType.AS_STORED, read.getConfigurationType());
		assertTrue(read.isDirty());
		assertEquals("editing", read.getLockNote());

		PersistenceHelper.manager.store(config);
		EPMAsStoredConfig stored = (EPMAsStoredConfig) PersistenceHelper.manager.refresh(config);
		assertEquals(config, stored);
		assertSame(EPMConfigurationType.AS_STORED, stored.getConfigurationType());
		assertTrue(stored.isDirty());
		assertEquals("jsmith", stored.getLockerName());
		// The lock date set when the lock was seized survives storing and refreshing.
		assertEquals(lock.getDate(), stored.getLockDate());

		ByteArrayOutputStream other = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(other)) {
			out.writeLong(42);
		}
		try {
			// readExternal reads the leading long as the externalization version and rejects 42
			// with an InvalidClassException naming that value.
			EPMAsStoredConfig.newEPMAsStoredConfig().readExternal(new ObjectInputStream(new ByteArrayInputStream(other.toByteArray())));
			fail();
		} catch (InvalidClassException e) {
			assertTrue(e.getMessage().contains("externalizationVersionUID=42"));
		}
	}
}
