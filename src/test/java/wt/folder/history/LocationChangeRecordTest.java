/*
 * Tests LocationChangeRecord, which keeps where an object was before a move: the old folder and
 * its path, the old container name, the user and the time. The first test stores a document with
 * iteration 3, then stores and refreshes a record for it. It checks the record's text form and the
 * iteration and version series it reads from the recorded object. The second test checks how the
 * setters refuse missing and too-long values.
 */
package wt.folder.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.sql.Timestamp;
import java.util.Arrays;

import org.junit.Test;

import wt.doc.DocumentType;
import wt.doc.WTDocument;
import wt.doc.WTDocumentMaster;
import wt.fc.PersistenceHelper;
import wt.folder.Cabinet;
import wt.folder.SubFolder;
import wt.folder.SubFolderLink;
import wt.util.WTPropertyVetoException;
import wt.vc.IterationIdentifier;

public class LocationChangeRecordTest {
	@Test
	public void recordKeepsTheOldLocationAndTheMovedIteration() throws Exception {
		Cabinet cabinet = (Cabinet) PersistenceHelper.manager.store(Cabinet.newCabinet("History"));
		SubFolder old = (SubFolder) PersistenceHelper.manager.store(SubFolder.newSubFolder("Old"));
		PersistenceHelper.manager.store(SubFolderLink.newSubFolderLink(cabinet, old));
		WTDocument doc = WTDocument.newWTDocument("Moved", null, DocumentType.getDocumentTypeDefault());
		// The master is stored before the document, and the iteration is set to "3" before the
		// document is stored, so the record can read that value back.
		doc.setMaster((WTDocumentMaster) PersistenceHelper.manager.store(doc.getMaster()));
		doc.getIterationInfo().setIdentifier(IterationIdentifier.newIterationIdentifier("3"));
		doc = (WTDocument) PersistenceHelper.manager.store(doc);

		LocationChangeRecord record = LocationChangeRecord.newLocationChangeRecord();
		record.setObject(doc);
		record.setOldFolder(old);
		record.setOldFolderPath(old.getFolderPath());
		record.setOldContainerName("Product X");
		record.setUserId("jsmith");
		record.setTimeOfEvent(Timestamp.valueOf("2024-05-02 09:30:00"));
		// store returns the persisted record and refresh reads it again, so the checks below see
		// what the datastore kept.
		record = (LocationChangeRecord) PersistenceHelper.manager.refresh(PersistenceHelper.manager.store(record));

		// The text shows the old folder by its full path, not by its name.
		assertEquals("LocationChangeRecord: time=2024-05-02 09:30:00.0; object=" + doc + "; oldFolder=/History/Old", record.toString());
		assertEquals("3", record.getIterationValue());
		// No version series is set above, so "A" is the series the document received when it was
		// made.
		assertEquals("A", record.getVersionSeries().getValue());
		assertEquals(old, record.getOldFolder());
		assertEquals("Product X", record.getOldContainerName());

		// a foldered object that is not iterated has neither value
		record.setObject(old);
		assertNull(record.getIterationValue());
		assertNull(record.getVersionSeries());
	}

	@Test
	public void oldFolderPathIsRequiredAndLimited() throws Exception {
		LocationChangeRecord record = LocationChangeRecord.newLocationChangeRecord();
		try {
			// A value of a single space counts as missing, not as a one-character path.
			record.setOldFolderPath(" ");
			fail();
		} catch (WTPropertyVetoException e) {
			assertEquals("A value for \"oldFolderPath\" is required.", e.getMessage());
		}
		// 2001 characters is one more than the 2000 allowed.
		char[] path = new char[2001];
		Arrays.fill(path, 'x');
		try {
			record.setOldFolderPath(new String(path));
			fail();
		} catch (WTPropertyVetoException e) {
			assertEquals("The value of \"oldFolderPath\" is too long: at most 2000 characters are allowed.", e.getMessage());
		}
		try {
			// A null folder is refused, and the message names the folder by its reference
			// property, oldFolderReference.
			record.setOldFolder(null);
			fail();
		} catch (WTPropertyVetoException e) {
			assertEquals("A value for \"oldFolderReference\" is required.", e.getMessage());
		}
	}
}
