/*
 * Checks that the change transitions are read from the server property
 * wt.change2.changeTransitions. With one valid name and one misspelled name, the result holds
 * PRODUCTION_RELEASED and CHANGE only: the unknown name is dropped, and CHANGE is included even
 * though it is not listed.
 */
package wt.change2.transitions;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import wt.lifecycle.Transition;
import wt.util.WTProperties;

public class ChangeTransitionHelperTest {

	@Test
	public void changeTransitionsComeFromTheSettingWithChangeAlwaysIn() throws Exception {
		WTProperties properties = WTProperties.getServerProperties();
		String setting = properties.getProperty("wt.change2.changeTransitions");
		try {
			properties.setProperty("wt.change2.changeTransitions", "PRODUCTION_RELEASED,RELEASD");
			// Clearing the cached set makes the next call read the property again; the finally
			// block restores both the setting and the cache for other tests.
			ChangeTransitionHelper.CHG_MGMT_TRANSITION_TYPES = null;
			assertEquals(new HashSet<Transition>(Arrays.asList(Transition.PRODUCTION_RELEASED, Transition.CHANGE)),
					ChangeTransitionHelper.getChangeTransitionTypes());
		} finally {
			properties.setProperty("wt.change2.changeTransitions", setting);
			ChangeTransitionHelper.CHG_MGMT_TRANSITION_TYPES = null;
		}
	}
}
