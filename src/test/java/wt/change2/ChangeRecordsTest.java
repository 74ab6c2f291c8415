/*
 * Tests how change records are written and read. BusinessDecisionAudit goes through Java
 * serialization and through the persistence store and retrieve interfaces, the type info objects
 * go through serialization, and the default isFlexible of FlexibleChangeItem is checked. The store
 * and retrieve interfaces are served by one dynamic proxy over a map, so what writeExternal writes
 * is exactly what readExternal reads. The two helpers copy an object through a byte stream and
 * check that readExternal refuses an unsupported version number.
 */
package wt.change2;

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
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import wt.fc.PersistenceHelper;
import wt.lifecycle.State;
import wt.org.WTPrincipalReference;
import wt.org.WTUser;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;

public class ChangeRecordsTest {

	/**
	 * Serializes to bytes and deserializes again, so the copy is rebuilt by the class's own read
	 * code.
	 */
	private static Object copy(Object object) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(object);
		}
		return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}

	/**
	 * Writes nothing but a version long and hands it to readExternal, which must throw
	 * InvalidClassException naming that version, e.g. "stream classdesc
	 * externalizationVersionUID=5".
	 */
	private static void refusesVersion(java.io.Externalizable object, long version) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeLong(version);
		}
		try {
			object.readExternal(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
			fail();
		} catch (InvalidClassException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("stream classdesc externalizationVersionUID=" + version));
		}
	}

	@Test
	public void businessDecisionAuditIsStreamedAndStored() throws Exception {
		BusinessDecisionAudit audit = new BusinessDecisionAudit();
		WTUser user = (WTUser) PersistenceHelper.manager.save(WTUser.newWTUser("jsmith"));
		audit.setUser(WTPrincipalReference.newWTPrincipalReference(user));
		audit.setChangeDate(Timestamp.valueOf("2024-03-01 10:00:00"));
		audit.setOldValue(State.UNDERREVIEW);
		audit.setNewValue(State.RELEASED);

		BusinessDecisionAudit streamed = (BusinessDecisionAudit) copy(audit);
		assertEquals("jsmith", streamed.getUser().getName());
		assertEquals(Timestamp.valueOf("2024-03-01 10:00:00"), streamed.getChangeDate());
		// assertSame shows that both State values come back as their shared instances.
		assertSame(State.UNDERREVIEW, streamed.getOldValue());
		assertSame(State.RELEASED, streamed.getNewValue());

		Map<String, Object> row = new HashMap<String, Object>();
		// Any call whose name starts with "set", and writeObject, stores args[1] under the column
		// name args[0]; every other call returns the entry stored under args[0]. One map therefore
		// acts as the row for both interfaces.
		InvocationHandler columns = (proxy, method, args) -> method.getName().matches("set.*|writeObject") ? row.put((String) args[0], args[1])
				: row.get(args[0]);
		Object pds = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { PersistentStoreIfc.class, PersistentRetrieveIfc.class }, columns);
		// A null old value is written so that the null case of the round trip is checked.
		audit.setOldValue(null);
		audit.writeExternal((PersistentStoreIfc) pds);
		// A State column holds its class and value name as text, e.g.
		// "wt.lifecycle.State.RELEASED".
		assertEquals("wt.lifecycle.State.RELEASED", row.get("newValue"));
		BusinessDecisionAudit loaded = new BusinessDecisionAudit();
		loaded.readExternal((PersistentRetrieveIfc) pds);
		assertNull(loaded.getOldValue());
		assertSame(State.RELEASED, loaded.getNewValue());
		// The stored user reference resolves to the saved user.
		assertEquals(user, loaded.getUser().getObject());

		refusesVersion(new BusinessDecisionAudit(), 5);
	}

	@Test
	public void typeInfosAreStreamedAndReloaded() throws Exception {
		Object[] infos = { WTChangeOrder2TypeInfo.newWTChangeOrder2TypeInfo(), WTChangeRequest2TypeInfo.newWTChangeRequest2TypeInfo(),
				WTVarianceTypeInfo.newWTVarianceTypeInfo(), ChangeRequest2TypeInfo.newChangeRequest2TypeInfo() };
		for (Object info : infos)
			assertEquals(info.getClass().getName(), copy(info).toString());
		refusesVersion(ChangeRequest2TypeInfo.newChangeRequest2TypeInfo(), 1);
	}

	@Test
	public void unsetFlexibleMeansLegacyAssociations() {
		Boolean[] flexible = { null };
		// Default methods run their own body, and every other call returns flexible[0]; a null
		// there reads as not flexible, and TRUE as flexible.
		FlexibleChangeItem item = (FlexibleChangeItem) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { FlexibleChangeItem.class },
				(proxy, method, args) -> method.isDefault() ? InvocationHandler.invokeDefault(proxy, method, args) : flexible[0]);
		assertFalse(item.isFlexible());
		flexible[0] = Boolean.TRUE;
		assertTrue(item.isFlexible());
	}
}
