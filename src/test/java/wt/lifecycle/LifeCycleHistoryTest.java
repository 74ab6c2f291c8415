/*
 * Exercises lifecycle history entries along three paths: saving and refreshing them through the
 * persistence manager, streaming them with the externalization hooks called directly, and vetoing
 * bad values in the setters. The static helpers promote, write and read build a fully populated
 * entry and pass it through in-memory byte arrays, so the stream tests need no datastore.
 * readExternal picks a layout from the leading version long, which write produces and
 * olderStreamLayoutsAreRead forges by hand.
 */
package wt.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;

import org.junit.Test;

import wt.fc.PersistenceHelper;
import wt.org.WTPrincipalReference;
import wt.org.WTUser;
import wt.util.WTPropertyVetoException;

public class LifeCycleHistoryTest {

	/**
	 * Builds an unsaved entry with every string property set and the state set to RELEASED; the
	 * tests compare against these literal values, so changing one here means changing the matching
	 * assertions.
	 */
	static LifeCycleHistory promote() throws Exception {
		LifeCycleHistory history = LifeCycleHistory.newLifeCycleHistory();
		history.setAction("Promote");
		history.setActorName("jsmith");
		history.setState(State.toState("RELEASED"));
		history.setLifeCycleName("Basic");
		history.setPhaseName("Released");
		history.setComments("ECN 42");
		return history;
	}

	/**
	 * Calls writeExternal directly rather than writeObject, so the bytes hold only what the class
	 * itself writes, starting with its version long and with no class descriptor; read must
	 * therefore use readExternal to match.
	 */
	static byte[] write(LifeCycleHistory history) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			history.writeExternal(out);
		}
		return bytes.toByteArray();
	}

	/**
	 * Fills an instance made with the no-argument constructor, as externalization does, so
	 * everything it holds afterwards comes from the stream.
	 */
	static LifeCycleHistory read(byte[] stream) throws Exception {
		LifeCycleHistory history = new LifeCycleHistory();
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(stream))) {
			history.readExternal(in);
		}
		return history;
	}

	@Test
	public void savedEntryIsReadBackFromTheDatastore() throws Exception {
		// The actor reference needs a stored user, so the user is stored first and the persistent
		// copy returned by store is the one referenced.
		WTUser admin = (WTUser) PersistenceHelper.manager.store(WTUser.newWTUser("admin"));
		LifeCycleHistory history = promote();
		history.setActorReference(WTPrincipalReference.newWTPrincipalReference(admin));
		// save returns the persisted object; reassigning keeps the copy that refresh can look up.
		history = (LifeCycleHistory) PersistenceHelper.manager.save(history);

		LifeCycleHistory stored = (LifeCycleHistory) PersistenceHelper.manager.refresh(history);
		assertTrue(PersistenceHelper.isPersistent(stored));
		assertEquals("Promote", stored.getAction());
		// assertSame holds because State values are shared constants, so the stored key must
		// resolve to the same instance rather than a new one.
		assertSame(State.RELEASED, stored.getState());
		assertEquals("ECN 42", stored.getComments());
		// the stored principal reference wins over the actor name
		assertEquals("admin", stored.getActorName());
		assertEquals("Released", stored.getState().getDisplay(Locale.ENGLISH));
	}

	@Test
	public void currentStreamLayoutRoundTrips() throws Exception {
		LifeCycleHistory copy = read(write(promote()));
		assertEquals("Promote", copy.getAction());
		assertEquals("jsmith", copy.getActorName());
		assertEquals("Basic", copy.getLifeCycleName());
		assertSame(State.RELEASED, copy.getState());
		assertEquals("ECN 42", copy.getComments());
		// promote never sets the imported flag, so the copy must come back false.
		assertFalse(copy.isImported());

		// A null state must come back as null, so the layout has to record its absence rather than
		// fail or substitute a default.
		LifeCycleHistory stateless = promote();
		stateless.setState(null);
		assertNull(read(write(stateless)).getState());
	}

	@Test
	public void olderStreamLayoutsAreRead() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			// Forges an older layout: the old version long, then six objects written one by one;
			// the test expects the first to be read as the action, the fourth as the phase name
			// and the fifth to resolve to the INWORK constant.
			out.writeLong(LifeCycleHistory.OLD_FORMAT_VERSION_UID_1);
			for (String field : new String[] { "Submit", "jsmith", "Basic", "In Work", "INWORK", null })
				out.writeObject(field);
		}
		LifeCycleHistory old = read(bytes.toByteArray());
		assertEquals("Submit", old.getAction());
		assertEquals("In Work", old.getPhaseName());
		assertSame(State.INWORK, old.getState());

		bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			// A version long the class does not know, here 42, must be refused with
			// InvalidClassException whose message quotes the stream's value rather than being read
			// as some layout.
			out.writeLong(42L);
		}
		try {
			read(bytes.toByteArray());
			fail();
		} catch (InvalidClassException e) {
			assertTrue(e.getMessage().contains("externalizationVersionUID=42"));
		}
	}

	@Test
	public void requiredAndTooLongValuesAreVetoed() throws Exception {
		LifeCycleHistory history = LifeCycleHistory.newLifeCycleHistory();
		try {
			// Text made only of blanks counts as missing for the required action, so it gets the
			// required-value message.
			history.setAction("   ");
			fail();
		} catch (WTPropertyVetoException e) {
			assertEquals("A value for \"action\" is required.", e.getLocalizedMessage(Locale.ENGLISH));
		}
		try {
			// 31 characters is one more than the limit of 30 that the veto message states.
			history.setAction("x".repeat(31));
			fail();
		} catch (WTPropertyVetoException e) {
			assertTrue(e.getLocalizedMessage(Locale.ENGLISH).contains("at most 30 characters"));
		}
		// Unlike the action, the life cycle name may be cleared; setting it to null must not
		// throw.
		history.setLifeCycleName(null);
	}
}
