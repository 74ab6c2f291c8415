/*
 * Tests family-table masters and tables: which application owns a new master, renaming through its
 * identity object and the name rules that apply, and placing tables in folders. Each object is
 * checked in memory, after a store and refresh, and after a serialization round trip made by
 * copy(). A table takes its container and folder path from the folder it is created in, and a new
 * version made from a stored table keeps them.
 */
package wt.epm.familytable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import org.junit.Test;

import wt.epm.EPMApplicationType;
import wt.epm.EPMAuthoringAppType;
import wt.epm.EPMContextHelper;
import wt.fc.IdentityHelper;
import wt.fc.PersistenceHelper;
import wt.folder.Cabinet;
import wt.folder.SubFolder;
import wt.folder.SubFolderLink;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.method.MethodContext;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.util.WTRuntimeException;

public class EPMSepFamilyTableTest {
	private static WTContainerRef container(String name) throws WTException {
		return WTContainerRef.newWTContainerRef((WTContainer) PersistenceHelper.manager.store(WTContainer.newWTContainer(name)));
	}

	/**
	 * Sets the container before storing; a null container leaves the master unplaced, so a table
	 * can later give it one.
	 */
	private static EPMSepFamilyTableMaster master(String name, WTContainerRef container) throws Exception {
		EPMSepFamilyTableMaster master = EPMSepFamilyTableMaster.newEPMSepFamilyTableMaster(name, EPMAuthoringAppType.MCAD);
		master.setContainerReference(container);
		return (EPMSepFamilyTableMaster) PersistenceHelper.manager.store(master);
	}

	/**
	 * Round-trips an object through Java serialization to check which fields survive.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T copy(T object) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(object);
		}
		return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}

	@Test
	public void createsAMasterOfTheCallingApplicationAndRenamesIt() throws Exception {
		// The calling application in the method context becomes the new master's owner
		// application; the finally removes it, and without it the owner is EPM.
		MethodContext.getContext().put(EPMContextHelper.APPLICATION, EPMApplicationType.WORKGROUP_MANAGER);
		EPMSepFamilyTableMaster master;
		try {
			master = EPMSepFamilyTableMaster.newEPMSepFamilyTableMaster("BOLT_FT", EPMAuthoringAppType.MCAD);
		} finally {
			MethodContext.getContext().remove(EPMContextHelper.APPLICATION);
		}
		assertEquals("BOLT_FT", master.getName());
		assertSame(EPMApplicationType.WORKGROUP_MANAGER, master.getOwnerApplication());
		assertSame(EPMAuthoringAppType.MCAD, master.getAuthoringApplication());
		assertNull(master.getContainerReference());
		assertSame(EPMApplicationType.EPM, EPMSepFamilyTableMaster.newEPMSepFamilyTableMaster("NUT_FT", EPMAuthoringAppType.ECAD).getOwnerApplication());
		try {
			// A null authoring application is vetoed, and the veto arrives wrapped in a
			// WTException.
			EPMSepFamilyTableMaster.newEPMSepFamilyTableMaster("NUT_FT", null);
			fail();
		} catch (WTException e) {
			assertTrue(e.getCause() instanceof WTPropertyVetoException);
		}

		WTContainerRef library = container("Library");
		master.setContainerReference(library);
		PersistenceHelper.manager.store(master);
		EPMFamilyTableMasterIdentity identity = (EPMFamilyTableMasterIdentity) master.getIdentificationObject();
		assertEquals("BOLT_FT", identity.getIdentity());
		// The trailing space is kept on the stored name, as the assertion after the refresh shows.
		identity.setName("BOLT_FT_M8 ");
		IdentityHelper.service.changeIdentity(master, identity);
		EPMSepFamilyTableMaster stored = (EPMSepFamilyTableMaster) PersistenceHelper.manager.refresh(master);
		assertEquals("BOLT_FT_M8 ", stored.getName());
		assertSame(EPMAuthoringAppType.MCAD, stored.getAuthoringApplication());
		// The owner application also survives serialization of the stored master.
		assertSame(EPMApplicationType.WORKGROUP_MANAGER, copy(stored).getOwnerApplication());

	}

	@Test
	public void theNewNameMustBeGivenAndFitItsColumn() throws Exception {
		EPMFamilyTableMasterIdentity identity = (EPMFamilyTableMasterIdentity) master("PIN_FT", null).getIdentificationObject();
		// Both null and an all-blank name are refused as missing.
		for (String blank : new String[] { null, "   " })
			try {
				identity.setName(blank);
				fail();
			} catch (WTPropertyVetoException e) {
				assertTrue(e.getMessage().endsWith("is required."));
			}
		char[] name = new char[200];
		Arrays.fill(name, 'x');
		// Exactly 200 characters fits the column; 201 is refused.
		identity.setName(new String(name));
		try {
			identity.setName(new String(name) + "x");
			fail();
		} catch (WTPropertyVetoException e) {
			assertTrue(e.getMessage().endsWith("at most 200 characters are allowed."));
		}
		// The refused 201-character name left the 200-character name in place, and serialization
		// keeps it.
		assertEquals(new String(name), copy(identity).getName());
	}

	@Test
	public void createsAndCopiesATableInAFolder() throws Exception {
		WTContainerRef library = container("Parts library");
		Cabinet cabinet = Cabinet.newCabinet("Default");
		cabinet.setContainerReference(library);
		PersistenceHelper.manager.store(cabinet);
		SubFolder design = (SubFolder) PersistenceHelper.manager.store(SubFolder.newSubFolder("Design"));
		PersistenceHelper.manager.store(SubFolderLink.newSubFolderLink(cabinet, design));
		EPMSepFamilyTableMaster master = master("BOLT_FT", null);

		// The table takes the library container from the folder's cabinet and also gives it to the
		// master, which had none.
		EPMSepFamilyTable table = EPMSepFamilyTable.newEPMSepFamilyTable(master, design);
		assertSame(master, table.getFamilyTableMaster());
		assertTrue(table.isInheritedDomain());
		assertEquals(library, table.getContainerReference());
		assertEquals(library, master.getContainerReference());
		assertEquals("/Default/Design/BOLT_FT", table.getFolderPath());
		assertEquals("/Default/Design", table.getLocation());
		assertEquals(cabinet, table.getCabinetReference().getCabinet());
		// A table created from a master starts at version "A".
		assertEquals("A", table.getVersionIdentifier().getValue());

		// a master that has a container keeps it
		WTContainerRef other = container("Elsewhere");
		EPMSepFamilyTableMaster placed = master("NUT_FT", other);
		// A master that already has a container keeps it, while the table still takes its
		// container from the folder.
		assertEquals(library, EPMSepFamilyTable.newEPMSepFamilyTable(placed, design).getContainerReference());
		assertEquals(other, placed.getContainerReference());

		EPMSepFamilyTable stored = (EPMSepFamilyTable) PersistenceHelper.manager.refresh(PersistenceHelper.manager.store(table));
		assertEquals("/Default/Design/BOLT_FT", stored.getFolderPath());
		// A serialized copy keeps the master reference and the folder location.
		EPMSepFamilyTable read = copy(table);
		assertEquals(master, read.getFamilyTableMaster());
		assertEquals("/Default/Design", read.getLocation());

		// A new version made from the stored table keeps master, container and folder path but has
		// its own iteration info.
		EPMSepFamilyTable next = EPMSepFamilyTable.newEPMSepFamilyTable(stored);
		assertEquals(master, next.getFamilyTableMaster());
		assertEquals(library, next.getContainerReference());
		assertEquals("/Default/Design/BOLT_FT", next.getFolderPath());
		assertNotSame(stored.getIterationInfo(), next.getIterationInfo());

		// a table in no folder cannot tell its path or location, nor can its copy
		EPMSepFamilyTable loose = EPMSepFamilyTable.newEPMSepFamilyTable(EPMSepFamilyTable.newEPMSepFamilyTable(master, null));
		assertNull(loose.getContainerReference());
		try {
			loose.getFolderPath();
			fail();
		} catch (WTRuntimeException e) {
			assertEquals("The folder path could not be found.", e.getMessage());
		}
		try {
			loose.getLocation();
			fail();
		} catch (WTRuntimeException e) {
			assertEquals("The location could not be found.", e.getMessage());
		}
	}
}
