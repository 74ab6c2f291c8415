/*
 * Tests replication units and their masters: creation from a number and name, the attribute
 * checks, identity changes through the master's identity object, and reading a hand-written unit
 * stream. newWTUnit puts the number and name on a separate master, so the master is stored before
 * the unit. On a stored master the number changes only through
 * IdentityHelper.service.changeIdentity, which also refuses a number that another master already
 * has.
 */
package wt.replication.unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

import wt.fc.IdentityHelper;
import wt.fc.InvalidAttributeException;
import wt.fc.PersistInfo;
import wt.fc.PersistenceHelper;
import wt.fc.WTObject;
import wt.util.WTPropertyVetoException;

public class WTUnitTest {
	@Test
	public void unitIsMadeWithItsNumberAndNameOnItsMaster() throws Exception {
		WTUnit unit = WTUnit.newWTUnit("u-100", "Main unit");
		// The number is upper-cased on the way in: "u-100" becomes "U-100".
		assertEquals("U-100", unit.getNumber());
		assertEquals("Main unit", ((WTUnitMaster) unit.getMaster()).getName());
		assertSame(UnitReplicationStatus.EMPTY, unit.getImportStatus());
		assertEquals("Replication Unit", unit.getDisplayType().getLocalizedMessage(java.util.Locale.ENGLISH));
		// The identity joins number and name with " - " and appends a revision label, which a new
		// unit has as "A.1".
		assertEquals("U-100 - Main unit A.1", unit.getIdentity());
		unit.checkAttributes();

		// The master is stored first and set back on the unit, so the unit refers to a persistent
		// master when it is stored.
		unit.setMaster((WTUnitMaster) PersistenceHelper.manager.store(unit.getMaster()));
		unit = (WTUnit) PersistenceHelper.manager.refresh(PersistenceHelper.manager.store(unit));
		assertEquals("Main unit", unit.getName());
		assertSame(UnitReplicationStatus.EMPTY, unit.getReceiverStatus());

		// a number alone makes a unit with that number
		assertEquals("U-7", WTUnit.newWTUnit("U-7").getNumber());
	}

	@Test
	public void unitWithoutNameOrNumberIsRefused() throws Exception {
		try {
			// With neither name nor number, the name check fails first.
			WTUnit.newWTUnit().checkAttributes();
			fail();
		} catch (InvalidAttributeException e) {
			assertEquals("The replication unit needs a name.", e.getMessage());
		}
		WTUnit unit = WTUnit.newWTUnit();
		unit.setName("Nameless number");
		try {
			unit.checkAttributes();
			fail();
		} catch (InvalidAttributeException e) {
			assertEquals("The replication unit needs a number.", e.getMessage());
		}
		try {
			// This number has 33 characters, one over the 32 allowed, and the setter vetoes it.
			unit.setNumber("U-123456789-123456789-123456789-1");
			fail();
		} catch (WTPropertyVetoException e) {
			assertEquals("The value of \"number\" is too long: at most 32 characters are allowed.", e.getMessage());
		}
	}

	@Test
	public void masterNumberAndNameChangeOnlyThroughItsIdentity() throws Exception {
		WTUnitMaster master = (WTUnitMaster) PersistenceHelper.manager.store(WTUnit.newWTUnit("U-300", "Spare").getMaster());
		try {
			// On a stored master the plain setter refuses any change.
			master.setNumber("U-301");
			fail();
		} catch (WTPropertyVetoException e) {
			assertEquals("The value of \"number\" may not be changed.", e.getMessage());
		}
		// Changes are made on the identity object and then handed with the master to
		// changeIdentity, which applies them.
		WTUnitMasterIdentity identity = (WTUnitMasterIdentity) master.getIdentificationObject();
		identity.setNumber("U-301");
		identity.setName("Spare unit");
		IdentityHelper.service.changeIdentity(master, identity);
		assertEquals("U-301 - Spare unit", ((WTUnitMaster) PersistenceHelper.manager.refresh(master)).getIdentity());
		// The identity object's own identity string is only the number, unlike the master's number
		// and name.
		assertEquals("U-301", identity.getIdentity());

		WTUnitMaster other = (WTUnitMaster) PersistenceHelper.manager.store(WTUnit.newWTUnit("U-302", "Other").getMaster());
		WTUnitMasterIdentity taken = (WTUnitMasterIdentity) other.getIdentificationObject();
		// U-301 is already held by the first master, so this change must fail.
		taken.setNumber("U-301");
		try {
			IdentityHelper.service.changeIdentity(other, taken);
			fail();
		} catch (wt.util.WTException e) {
			assertEquals("The identity \"U-301\" is already used by another object.", e.getMessage());
		}
	}

	@Test
	public void unitStreamReadsStatusesWrittenUnqualified() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			// The stream holds the unit's version long, the inherited WTObject version and
			// PersistInfo, ten field objects, a boolean and three more objects, in the order
			// readExternal reads them; the statuses are written as bare strings such as
			// "complete".
			out.writeLong(WTUnit.EXTERNALIZATION_VERSION_UID);
			out.writeLong(WTObject.EXTERNALIZATION_VERSION_UID);
			out.writeObject(new PersistInfo());
			for (Object value : new Object[] { null, "Unit", null, "complete", UnitReplicationStatus.FAILED.getStringValue(), "empty", null, null, null, null })
				out.writeObject(value);
			out.writeBoolean(false);
			out.writeObject(null);
			out.writeObject(null);
			out.writeObject(null);
		}
		WTUnit read = new WTUnit();
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			read.readExternal(in);
		}
		// The fourth object becomes the export status and the fifth the import status, each turned
		// from its string into the shared constant; the second object is the description.
		assertSame(UnitReplicationStatus.COMPLETE, read.getExportStatus());
		assertSame(UnitReplicationStatus.FAILED, read.getImportStatus());
		assertEquals("Unit", read.description);
	}
}
