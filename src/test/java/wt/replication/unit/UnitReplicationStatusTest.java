/*
 * Checks the localized list of replication statuses: seven entries in a fixed order with COMPLETE
 * at index 3, and the very same array returned for that locale whichever status is asked, so it is
 * built once per locale and shared. Parsing "in_process" gives the IN_PROCESS constant.
 */
package wt.replication.unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Locale;

import org.junit.Test;

import wt.fc.EnumeratedType;

public class UnitReplicationStatusTest {

	@Test
	public void statusesAreListedPerLocaleOnce() {
		EnumeratedType[] set = UnitReplicationStatus.EMPTY.getLocaleSet(Locale.FRENCH);
		assertEquals(7, set.length);
		assertSame(UnitReplicationStatus.COMPLETE, set[3]);
		assertEquals("Not applicable", set[5].getDisplay(Locale.FRENCH));
		assertSame(set, UnitReplicationStatus.SUSPENDED.getLocaleSet(Locale.FRENCH));
		assertSame(UnitReplicationStatus.IN_PROCESS, UnitReplicationStatus.toUnitReplicationStatus("in_process"));
	}
}
