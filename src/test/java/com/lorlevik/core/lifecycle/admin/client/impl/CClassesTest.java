/*
 * Checks that CClasses builds short class names from the wt.lifecycle.managedClasses property and
 * maps them back to full names, and that an entry in that property that cannot be persisted makes
 * getShortClasses fail.
 */
package com.lorlevik.core.lifecycle.admin.client.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

import wt.util.WTException;
import wt.util.WTProperties;

public class CClassesTest {
	@Test
	public void shortClassNamesOfTheContainerMapToTheirFullNames() throws Exception {
		// The full name is null here but found after getShortClasses, so that call fills the
		// lookup and these lines must keep their order.
		assertNull(CClasses.getFullClassname("WTDocument"));
		assertEquals(Arrays.asList("WTDocument", "WTUnit"), CClasses.getShortClasses());
		assertEquals("wt.doc.WTDocument", CClasses.getFullClassname("WTDocument"));
		assertNull(CClasses.getFullClassname("WTPart"));

		WTProperties settings = WTProperties.getLocalProperties();
		String managed = settings.getProperty("wt.lifecycle.managedClasses");
		settings.setProperty("wt.lifecycle.managedClasses", "wt.doc.WTDocument,java.lang.String");
		try {
			CClasses.getShortClasses();
			fail();
		} catch (WTException e) {
			assertEquals("java.lang.String is not a persistable class.", e.getMessage());
		} finally {
			// Restoring the saved value in finally keeps the edited class list from leaking into
			// other tests, even when the assertion fails.
			settings.setProperty("wt.lifecycle.managedClasses", managed);
		}
	}
}
