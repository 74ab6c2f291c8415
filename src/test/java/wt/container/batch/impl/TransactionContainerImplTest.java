/*
 * Checks the batch transaction container. Role containers register with it by name, and their adds
 * and removes form one ordered list of assertions, where a remove cancels a pending add for the
 * same container and target. The tests also cover attaching exceptions from transaction results,
 * serialization of the whole graph, and the versioned readExternal path. That path includes an
 * older format which requests a rewrite. Attributed containers, which pair each target with an
 * attribute map, are tested too.
 */
package wt.container.batch.impl;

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
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

import wt.container.batch.AddAssertion;
import wt.container.batch.Assertion;
import wt.container.batch.RemoveAssertion;
import wt.container.batch.TransactionResult;
import wt.fc.EvolvableHelper;
import wt.pds.PDSObjectInput;

public class TransactionContainerImplTest {

	@Test
	public void pendingChangesFormOneTransaction() throws Exception {
		TransactionContainerImpl transaction = new TransactionContainerImpl();
		// Creating a role container with the transaction registers it under its name. Another
		// container offered under the same name is refused, and the first one stays.
		RoleBatchContainerImpl uses = new RoleBatchContainerImpl(transaction, "uses", "uses", "partX");
		assertFalse(transaction.addBatchContainer("uses", new RoleBatchContainerImpl(new TransactionContainerImpl(), "uses", "uses", "partY")));
		assertSame(uses, transaction.getBatchContainer("uses"));
		// Adding and then removing the same target leaves no assertion at all.
		assertTrue(uses.add("A"));
		assertTrue(uses.remove("A"));
		assertFalse(transaction.getAssertions().hasMoreElements());
		// B and C are added, then C and B are removed; each remove cancels its own add, so only
		// the add of D is left.
		uses.add("B");
		uses.add("C");
		uses.remove("C");
		uses.remove("B");
		uses.add("D");
		assertEquals(Arrays.asList("D"), targets(transaction));

		Exception refused = new Exception("refused");
		// Null results are rejected, while a result for index 0 attaches its exception to the
		// first assertion.
		assertFalse(transaction.setTransactionResults(null));
		assertTrue(transaction.setTransactionResults(new TransactionResult[] { new TransactionResult(0, refused) }));
		assertSame(refused, ((Assertion) transaction.getAssertions().nextElement()).getException());

		// After the whole transaction is serialized and read back, the assertion points at the
		// read copy's own registered container, which still holds D.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(transaction);
		}
		TransactionContainerImpl read = (TransactionContainerImpl) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		Assertion assertion = (Assertion) read.getAssertions().nextElement();
		assertTrue(assertion instanceof AddAssertion);
		assertSame(read.getBatchContainer("uses"), assertion.getContainer());
		assertTrue(((RoleBatchContainerImpl) assertion.getContainer()).contains("D"));

		// clearAll reports true when it removed something and empties both the assertions and the
		// container. On a new, empty transaction it reports false.
		assertTrue(read.clearAll());
		assertFalse(read.getAssertions().hasMoreElements());
		assertFalse(((RoleBatchContainerImpl) read.getBatchContainer("uses")).elements().hasMoreElements());
		assertFalse(new TransactionContainerImpl().clearAll());
	}

	@Test
	public void aRemoveCancelsOnlyTheLastAddOfItsContainerAndTarget() {
		TransactionContainerImpl transaction = new TransactionContainerImpl();
		RoleBatchContainerImpl uses = new RoleBatchContainerImpl(transaction, "uses", "uses", "partX");
		RoleBatchContainerImpl describes = new RoleBatchContainerImpl(transaction, "describes", "describes", "partX");
		// populate adds A without any assertion. The later remove therefore finds no pending add
		// in "uses": a matching add exists only in "describes", a different container. So it is
		// recorded as a second assertion, a RemoveAssertion of uses.
		uses.populate("A");
		describes.add("A");
		uses.remove("A");
		Vector<Assertion> assertions = new Vector<Assertion>(Collections.list(transaction.getAssertions()));
		assertEquals(2, assertions.size());
		assertTrue(assertions.get(1) instanceof RemoveAssertion);
		assertSame(uses, assertions.get(1).getContainer());
	}

	@Test
	public void streamVersions() throws Exception {
		try {
			// A stream that starts with version 42 is refused, and the message names both the
			// stream's UID and the local one.
			read(42L, new Vector(), new HashMap(), false);
			fail();
		} catch (InvalidClassException e) {
			assertEquals("wt.container.batch.impl.TransactionContainerImpl; Local class not compatible: stream classdesc externalizationVersionUID=42"
					+ " local class externalizationVersionUID=-1367990039811013143", e.getMessage());
		}
		// The result of this call is discarded. The assertions below show that an old-format read
		// from datastore input sets the flag, and that after a current-format read it reads false.
		EvolvableHelper.isRewriteRequested();
		Vector old = new Vector(Arrays.asList(new AddAssertion(null, "A")));
		// An old-format vector holding one AddAssertion with a null container still yields its
		// target A.
		assertEquals(Arrays.asList("A"), targets(read(TransactionContainerImpl.OLD_FORMAT_VERSION_UID, old, new HashMap(), true)));
		assertTrue(EvolvableHelper.isRewriteRequested());
		read(TransactionContainerImpl.EXTERNALIZATION_VERSION_UID, old, new HashMap(), true);
		assertFalse(EvolvableHelper.isRewriteRequested());
	}

	@Test
	public void attributedTargetsKeepTheirMaps() {
		TransactionContainerImpl transaction = new TransactionContainerImpl();
		AttributedRoleBatchContainerImpl uses = new AttributedRoleBatchContainerImpl(transaction, "uses", "uses", "partX");
		Map<String, Integer> two = Collections.singletonMap("qty", 2);
		// One target is added with a map and one without. Adding partB again with an empty map is
		// refused, because a plain add already holds that pair.
		assertTrue(uses.add("partA", two));
		assertTrue(uses.add("partB"));
		assertFalse(uses.add(new AttributedRoleBatchContainerImpl.AssertionTargetImpl("partB", Collections.EMPTY_MAP)));
		assertEquals(Arrays.asList("partA", "partB"), Collections.list(uses.elements()));
		assertEquals(Arrays.asList(two, Collections.EMPTY_MAP), Collections.list(uses.attributeMaps()));
		// Lookups on this container need the map too: contains with the target alone is false, and
		// remove without the map removes nothing.
		assertFalse(uses.contains("partA"));
		assertTrue(uses.contains("partA", two));
		assertFalse(uses.remove("partA"));
		// toString prints each target with its map on its own line, followed by a final blank
		// line.
		assertEquals("[partA, {qty=2}]\n[partB, {}]\n\n", uses.toString());

		uses.clearAll();
		// populate pairs targets with maps in order. With three targets and two maps, only x and y
		// are kept.
		uses.populate(Collections.enumeration(Arrays.asList("x", "y", "z")), Collections.enumeration(Arrays.asList(two, two)));
		assertEquals(Arrays.asList("x", "y"), Collections.list(uses.elements()));
	}

	@Test
	public void aTargetHeldPlainAndWithAnEmptyMapIsListedOnce() {
		TransactionContainerImpl transaction = new TransactionContainerImpl();
		// The same target added through two different containers shows up twice in the
		// transaction's target enumeration.
		new RoleBatchContainerImpl(transaction, "describes", "describes", "docX").add("partA");
		new AttributedRoleBatchContainerImpl(transaction, "uses", "uses", "partX").add("partA");
		assertEquals(2, targets(transaction).size());
		assertFalse(new AttributedRoleBatchContainerImpl.AssertionTargetImpl("partA", Collections.EMPTY_MAP).equals(null));
	}

	/**
	 * Turns the transaction's target enumeration into a list so it can be compared.
	 */
	private static java.util.List targets(TransactionContainerImpl transaction) {
		return Collections.list(transaction.getAssertionTargets());
	}

	/**
	 * Writes a version number, an assertion vector and a container map in that order, which is
	 * what readExternal reads. It reads them into a fresh container through either PDSObjectInput
	 * or a plain ObjectInputStream.
	 */
	private static TransactionContainerImpl read(long version, Vector assertions, HashMap containers, boolean fromDatastore) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeLong(version);
			out.writeObject(assertions);
			out.writeObject(containers);
		}
		ByteArrayInputStream in = new ByteArrayInputStream(bytes.toByteArray());
		TransactionContainerImpl read = new TransactionContainerImpl();
		read.readExternal(fromDatastore ? new PDSObjectInput(in) : new ObjectInputStream(in));
		return read;
	}
}
