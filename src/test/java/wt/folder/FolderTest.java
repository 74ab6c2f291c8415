/*
 * Tests folder membership, shortcuts, unique subfolder names and personal cabinets against stored
 * objects. The helpers store an object and cast it to whatever type the caller expects, make a
 * subfolder linked under a parent, and make a document whose master is stored before the document.
 * Folder paths run from the cabinet name through the subfolder links down to the entry's name. The
 * tests check those paths, the externalized form of a member link, the errors when no folder is
 * found, and the clash of a subfolder name within one parent.
 */
package wt.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

import wt.doc.DocumentType;
import wt.doc.WTDocument;
import wt.doc.WTDocumentMaster;
import wt.fc.IdentityHelper;
import wt.fc.PersistenceHelper;
import wt.session.SessionHelper;
import wt.util.WTException;
import wt.util.WTRuntimeException;

public class FolderTest {
	/**
	 * The cast is unchecked: the caller's target type decides T, so a wrong type fails with
	 * ClassCastException where the result is assigned.
	 */
	static <T> T store(Object object) throws WTException {
		return (T) PersistenceHelper.manager.store((wt.fc.Persistable) object);
	}

	static SubFolder subFolder(Folder parent, String name) throws WTException {
		SubFolder folder = store(SubFolder.newSubFolder(name));
		// The subfolder is stored first so that the link placing it under the parent refers to a
		// stored object.
		store(SubFolderLink.newSubFolderLink(parent, folder));
		return folder;
	}

	static WTDocument document(String name) throws WTException {
		WTDocument document = WTDocument.newWTDocument(name, null, DocumentType.getDocumentTypeDefault());
		try {
			// The master is stored first and set back on the document, so the document is stored
			// with a persistent master; a veto from setMaster is wrapped in a WTException.
			document.setMaster((WTDocumentMaster) store(document.getMaster()));
		} catch (java.beans.PropertyVetoException e) {
			throw new WTException(e);
		}
		return store(document);
	}

	@Test
	public void iteratedObjectIsPutIntoAFolder() throws Exception {
		Cabinet cabinet = store(Cabinet.newCabinet("Members"));
		SubFolder design = subFolder(cabinet, "Design");
		WTDocument doc = document("Bracket drawing");
		IteratedFolderMemberLink link = store(IteratedFolderMemberLink.newIteratedFolderMemberLink(design, doc));
		// assertSame shows that the link returns the very objects it was made with, not copies.
		assertSame(design, link.getFolder());
		assertSame(doc, link.getMember());
		assertSame(doc, link.getFoldered());
		// The path joins cabinet, subfolder and entry names, while a cabinet's own location is the
		// root "/".
		assertEquals("/Members/Design/Bracket drawing", doc.getFolderPath());
		assertEquals("/Members/Design", design.getFolderPath());
		assertEquals("/", cabinet.getLocation());

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			// writeExternal and readExternal are called directly on the streams, not through
			// writeObject and readObject.
			link.writeExternal(out);
		}
		IteratedFolderMemberLink copy = new IteratedFolderMemberLink();
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			copy.readExternal(in);
		}
		// assertEquals rather than assertSame, because the copy holds objects read back from the
		// stream.
		assertEquals(design, copy.getFolder());
		assertEquals("Bracket drawing", copy.getEntry().getName());
		bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			// A stream holding only the long 7 is read as the link's version number; readExternal
			// refuses it, and the message names both numbers.
			out.writeLong(7L);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			new IteratedFolderMemberLink().readExternal(in);
			fail();
		} catch (InvalidClassException e) {
			assertTrue(e.getMessage().contains("externalizationVersionUID=7 local class externalizationVersionUID=-3060132777145846922"));
		}
	}

	@Test
	public void shortcutShowsItsTargetInASecondFolder() throws Exception {
		Cabinet cabinet = store(Cabinet.newCabinet("Shortcuts"));
		SubFolder archive = subFolder(cabinet, "Archive");
		SubFolder design = subFolder(cabinet, "Design");
		WTDocument spec = document("Spec-100");
		store(IteratedFolderMemberLink.newIteratedFolderMemberLink(archive, spec));

		// The shortcut takes its name from the target and its location from the design folder,
		// while the target's own path stays under Archive.
		ShortcutLink shortcut = store(ShortcutLink.newShortcutLink(design, spec));
		assertEquals("Spec-100", shortcut.getName());
		assertEquals("/Shortcuts/Design", shortcut.getLocation());
		assertEquals("/Shortcuts/Design/Spec-100", shortcut.getFolderPath());
		assertEquals("Shortcuts", shortcut.getCabinetReference().getCabinet().getName());
		assertEquals("/Shortcuts/Archive/Spec-100", spec.getFolderPath());
		// The iterated shortcut is never stored, yet it already reports a path under the design
		// folder and returns the target itself.
		IteratedShortcutLink iterated = IteratedShortcutLink.newIteratedShortcutLink(design, spec);
		assertEquals("/Shortcuts/Design/Spec-100", iterated.getFolderPath());
		assertSame(spec, iterated.getEntry());

		// With a null folder, both the location and the cabinet lookups throw WTRuntimeException;
		// the cause of the first says the shortcut has no folder.
		ShortcutLink loose = ShortcutLink.newShortcutLink(null, spec);
		try {
			loose.getLocation();
			fail();
		} catch (WTRuntimeException e) {
			assertEquals("The location could not be found.", e.getMessage());
			assertEquals("The shortcut \"Spec-100\" has no referencing folder.", e.getCause().getMessage());
		}
		try {
			loose.getCabinetReference();
			fail();
		} catch (WTRuntimeException e) {
			assertEquals("The cabinet could not be found.", e.getMessage());
		}
		try {
			// A document that is stored but never linked into a folder has no folder path.
			document("Unfiled").getFolderPath();
			fail();
		} catch (WTRuntimeException e) {
			assertEquals("The folder path could not be found.", e.getMessage());
			assertEquals("\"Unfiled\" is in no folder.", e.getCause().getMessage());
		}
	}

	@Test
	public void subfolderNamesAreUniqueWithinTheirFolder() throws Exception {
		Cabinet cabinet = store(Cabinet.newCabinet("Projects"));
		SubFolder first = subFolder(cabinet, "First");
		SubFolder second = subFolder(cabinet, "Second");
		subFolder(first, "Drawings");
		SubFolder models = store(SubFolder.newSubFolder("Models"));
		SubFolderLink link = store(SubFolderLink.newSubFolderLink(first, models));

		// A subfolder link's identity is the full path of its subfolder.
		SubFolderLinkIdentity identity = (SubFolderLinkIdentity) link.getIdentificationObject();
		assertEquals("/Projects/First/Models", identity.getIdentity());
		identity.setName("Drawings");
		try {
			// Renaming Models to Drawings would clash with the subfolder already under First, so
			// changeIdentity throws; the refresh below shows the name was not changed.
			IdentityHelper.service.changeIdentity(link, identity);
			fail();
		} catch (WTException e) {
			assertEquals("The identity \"/Projects/First/Drawings\" is already used by another object.", e.getMessage());
		}
		assertEquals("Models", ((SubFolder) PersistenceHelper.manager.refresh(models)).getName());
		try {
			// The inner store of a new "Drawings" subfolder succeeds, as another did earlier; it
			// is the link putting it under First that fails with the same message.
			store(SubFolderLink.newSubFolderLink(first, store(SubFolder.newSubFolder("Drawings"))));
			fail();
		} catch (WTException e) {
			assertEquals("The identity \"/Projects/First/Drawings\" is already used by another object.", e.getMessage());
		}

		// the same name in another folder is taken
		SubFolder other = store(SubFolder.newSubFolder("Sketches"));
		SubFolderLink otherLink = store(SubFolderLink.newSubFolderLink(second, other));
		SubFolderLinkIdentity renamed = (SubFolderLinkIdentity) otherLink.getIdentificationObject();
		renamed.setName("Drawings");
		// "Drawings" is free under Second, so the rename succeeds and the refreshed folder reports
		// the new path.
		IdentityHelper.service.changeIdentity(otherLink, renamed);
		assertEquals("/Projects/Second/Drawings", ((SubFolder) PersistenceHelper.manager.refresh(other)).getFolderPath());
	}

	@Test
	public void personalCabinetIsMadeOnceForItsPrincipal() throws Exception {
		// The first call yields a cabinet named after the session principal; the second returns an
		// equal cabinet instead of making another.
		Cabinet cabinet = FolderHelper.service.getPersonalCabinet(SessionHelper.manager.getPrincipal());
		assertEquals(SessionHelper.manager.getPrincipal().getName(), cabinet.getName());
		assertTrue(cabinet.isPersonalCabinet());
		assertEquals(cabinet, FolderHelper.service.getPersonalCabinet(SessionHelper.manager.getPrincipal()));
	}
}
