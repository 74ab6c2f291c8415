/*
 * Tests the enumerated value classes used for delivery: lookup by key, ordered value sets with
 * their display texts, the export format rules, and how a list of format families becomes a list
 * of offered formats. Values are compared with assertSame because each key stands for one shared
 * instance. The stream round trip checks that deserializing also returns that instance. The two
 * constants only shorten the family values used in the last test.
 */
package com.lorlevik.windchill.wp.delivery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

import com.lorlevik.windchill.sync.wpsync.SyncStatus;

import wt.ixb.clientAccess.ExportImportFormatType;
import wt.util.WTInvalidParameterException;

public class DeliveryValuesTest {
	private static final ImportableFormatTypes IMPORTABLE = ImportableFormatTypes.WINDCHILL_IMPORTABLE_TYPES;
	private static final ImportableFormatTypes NON = ImportableFormatTypes.NON_IMPORTABLE_TYPES;

	@Test
	public void keyGivesItsSharedValueAndUnknownKeysAreRefused() throws Exception {
		// Keys must match exactly: "Compact Flash" resolves, but "compact flash" in lower case and
		// the unknown "Floppy" both throw WTInvalidParameterException.
		assertSame(DeliveryMediumType.COMPACT_FLASH, DeliveryMediumType.toDeliveryMediumType("Compact Flash"));
		for (String key : new String[] { "compact flash", "Floppy" })
			try {
				DeliveryMediumType.toDeliveryMediumType(key);
				fail(key);
			} catch (WTInvalidParameterException e) {
			}
		// The service type set is expected to hold zero values.
		assertEquals(0, DeliveryServiceType.getDeliveryServiceTypeSet().length);

		// a value read from a stream is the shared one
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The value is written to bytes and read back; assertSame then shows the read returns the
		// shared instance rather than a new equal object.
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(SyncStatus.FAILED_TO_SYNC);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			assertSame(SyncStatus.FAILED_TO_SYNC, in.readObject());
		}
	}

	@Test
	public void valuesAreListedInTheirOrderWithTheirTexts() {
		DeliveryExclusionReason[] reasons = DeliveryExclusionReason.getDeliveryExclusionReasonSet();
		// Twelve exclusion reasons in a fixed order, starting with NO_SENDER_ACCESS and ending
		// with WORKING_COPY at index 11.
		assertEquals(12, reasons.length);
		assertSame(DeliveryExclusionReason.NO_SENDER_ACCESS, reasons[0]);
		assertSame(DeliveryExclusionReason.WORKING_COPY, reasons[11]);
		// Asking for German still gives the English text "Working copy".
		assertEquals("Working copy", reasons[11].getDisplay(Locale.GERMAN));
		// The current unsupported-format reason is the 11.0 one, matching
		// getCurrentImportableFormat below.
		assertSame(DeliveryExclusionReason.UNSUPPORTED_FOR_FORMAT_WINDCHILL_11_0, DeliveryExclusionReason.getCurrentUnsupportedForImportableFormatReason());
	}

	@Test
	public void exportFormatRules() {
		// getVersion accepts a format either as its string or as the value; 10.2 and 11.0 give
		// dotted version strings, while 10.1 gives null.
		assertEquals("10.2.00.00", ExportFormatType.getVersion(ExportFormatType.WINDCHILL_10_2.toString()));
		assertEquals("11.0.00.00", ExportFormatType.getVersion(ExportFormatType.WINDCHILL_11_0));
		assertNull(ExportFormatType.getVersion(ExportFormatType.WINDCHILL_10_1));

		// Only 11.0 maps to WNC_FORMAT here; NON_IMPORTABLE and 10.2 both give null, yet 10.2
		// still counts as importable below.
		assertSame(ExportImportFormatType.WNC_FORMAT, ExportFormatType.getExportImportFormatType(ExportFormatType.WINDCHILL_11_0.toString()));
		assertNull(ExportFormatType.getExportImportFormatType(ExportFormatType.NON_IMPORTABLE));
		assertNull(ExportFormatType.getExportImportFormatType(ExportFormatType.WINDCHILL_10_2));

		assertTrue(ExportFormatType.isImportableFormatType(ExportFormatType.WINDCHILL_10_2));
		assertFalse(ExportFormatType.isImportableFormatType(ExportFormatType.NON_IMPORTABLE));
		assertFalse(ExportFormatType.isImportableFormatType(ExportFormatType.UNKNOWN));
		// null, UNKNOWN and NON_IMPORTABLE all count as not importable.
		assertFalse(ExportFormatType.isImportableFormatType(null));
		assertSame(ExportFormatType.WINDCHILL_11_0, ExportFormatType.getCurrentImportableFormat());
	}

	@Test
	public void offeredFormatsPutTheChosenFamilysFormatFirst() {
		List<ImportableFormatTypes> request = Arrays.asList(IMPORTABLE, IMPORTABLE, NON);
		// Each requested family gives one entry, in request order: the importable family gives the
		// current 11.0 format and the non-importable family gives NON_IMPORTABLE.
		assertArrayEquals(new Object[] { ExportFormatType.WINDCHILL_11_0, ExportFormatType.WINDCHILL_11_0, ExportFormatType.NON_IMPORTABLE },
				ExportFormatType.getExportFormatTypeList(request).toArray());
		// without download only the non-importable family is offered, so its format is the default
		assertArrayEquals(new Object[] { ExportFormatType.NON_IMPORTABLE, ExportFormatType.NON_IMPORTABLE },
				ExportFormatType.getExportFormatTypeList(request, false).toArray());
		// A request holding only the importable family gives an empty list, and so does an empty
		// request.
		assertTrue(ExportFormatType.getExportFormatTypeList(Arrays.asList(IMPORTABLE)).isEmpty());
		assertTrue(ExportFormatType.getExportFormatTypeList(new ArrayList<ImportableFormatTypes>()).isEmpty());
	}
}
