/*
 * Checks that the constraint mapper's ranks exist only when a certain feature is listed in the
 * installed-features setting. Without the feature, the locale set is empty and a lookup of
 * "priority" is refused. With it, there are two ranks, and "priority" is the second one, with its
 * definition path and matching value and label arrays. The setting is restored in a finally block
 * whatever the outcome.
 */
package wt.csm.constraint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.Locale;

import org.junit.Test;

import com.lorlevik.windchill.annotations.metadata.GenAsEnumeratedType;

import wt.fc.EnumeratedType;
import wt.util.WTInvalidParameterException;
import wt.util.WTProperties;

public class CSMConstraintMapperTest {
	@Test
	public void ranksExistOnlyWithTheFeatureInstalledAndParseTheirScales() throws Throwable {
		// the feature is named after the product segment of the package names
		String segment = GenAsEnumeratedType.class.getName().split("\\.")[2];
		// For example, a third package segment "abc" gives the name
		// "WSourcingF.AbcPreferenceRanking".
		String feature = "WSourcingF." + Character.toUpperCase(segment.charAt(0)) + segment.substring(1) + "PreferenceRanking";
		WTProperties settings = WTProperties.getLocalProperties();
		String installed = settings.getProperty("wt.installed.features");

		assertEquals(0, CSMConstraintMapper.initializeLocaleSet(Locale.ROOT).length);
		try {
			CSMConstraintMapper.toCSMConstraintMapper("priority");
			fail();
		} catch (WTInvalidParameterException e) {
		}

		// The feature is placed after another entry, so it is found in a comma-separated list and
		// not only as the whole value.
		settings.setProperty("wt.installed.features", "other," + feature);
		try {
			EnumeratedType[] ranks = CSMConstraintMapper.initializeLocaleSet(Locale.ROOT);
			assertEquals(2, ranks.length);
			CSMConstraintMapper priority = CSMConstraintMapper.toCSMConstraintMapper("priority");
			assertSame(ranks[1], priority);
			assertEquals("Priority", priority.getDefPath());
			// Values and labels are parallel arrays: 1 is Low, 5 is High and 9 is Critical.
			assertArrayEquals(new Long[] { 1L, 5L, 9L }, priority.getConstraintValueSet());
			assertArrayEquals(new String[] { "Low", "High", "Critical" }, priority.getConstraintStringSet());
		} finally {
			settings.setProperty("wt.installed.features", installed);
		}
	}
}
