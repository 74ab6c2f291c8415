/*
 * Checks that WTTypeDefinitionMaster keeps its keys through writeExternal and readExternal on
 * plain Java object streams and through save and refresh. The second test checks the length limit
 * on intHid and that readExternal refuses a stream whose leading version id does not match the
 * class's own.
 */
package com.lorlevik.core.meta.type.mgmt.server.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

import wt.fc.PersistenceHelper;
import wt.util.WTPropertyVetoException;

public class WTTypeDefinitionMasterTest {

	@Test
	public void masterKeepsItsKeysInStreamAndDatastore() throws Exception {
		WTTypeDefinitionMaster master = WTTypeDefinitionMaster.newWTTypeDefinitionMaster();
		// A freshly made master has neither an intHid nor a type.
		assertNull(master.getIntHid());
		assertNull(master.getType());
		master.setDisplayNameKey("part.displayName");
		master.setIntHid("WCTYPE|com.acme.Widget");

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			// The master is written to an in-memory object stream and read back into a new
			// instance created with the public constructor.
			master.writeExternal(out);
		}
		WTTypeDefinitionMaster read = new WTTypeDefinitionMaster();
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			read.readExternal(in);
		}
		assertEquals("part.displayName", read.getDisplayNameKey());
		assertEquals("WCTYPE|com.acme.Widget", read.getIntHid());
		// The description key was never set, so it must come back from the stream as null.
		assertNull(read.getDescriptionKey());

		WTTypeDefinitionMaster stored = (WTTypeDefinitionMaster) PersistenceHelper.manager.refresh(PersistenceHelper.manager.save(master));
		assertEquals("WCTYPE|com.acme.Widget", stored.getIntHid());
		// The refreshed object must equal the original master, and its intHid must survive the
		// datastore round trip.
		assertEquals(master, stored);
	}

	@Test
	public void tooLongIntHidAndForeignStreamVersionAreRefused() throws Exception {
		WTTypeDefinitionMaster master = WTTypeDefinitionMaster.newWTTypeDefinitionMaster();
		master.setIntHid("WCTYPE|a");
		try {
			// 1334 characters is one over the 1333 limit in the message; the veto leaves the
			// earlier value in place, and exactly 1333 characters are accepted.
			master.setIntHid("x".repeat(1334));
			fail();
		} catch (WTPropertyVetoException e) {
			assertEquals("The value of \"intHid\" is too long: at most 1333 characters are allowed.", e.getMessage());
		}
		assertEquals("WCTYPE|a", master.getIntHid());
		master.setIntHid("x".repeat(1333));

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			// A stream holding only the long 42 stands in for one written by an incompatible
			// class; the expected message shows readExternal took 42 as the stream's version id
			// and compared it with the local id.
			out.writeLong(42);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			new WTTypeDefinitionMaster().readExternal(in);
			fail();
		} catch (InvalidClassException e) {
			assertEquals(WTTypeDefinitionMaster.class.getName() + "; Local class not compatible: stream classdesc externalizationVersionUID=42 local class externalizationVersionUID=-7437210827166082790", e.getMessage());
		}
	}
}
