/*
 * Tests how ReferenceMap walks the classes of its keys through a FilterUtility.Filter built on
 * Part, and how removing a class removes its references. The constructor puts three references
 * whose classes are Part, Document and PartMaster, a subclass of Part. The boolean passed to
 * classIterator and excludedClassIterator decides whether subclasses count as matching, and the
 * two iterators split the classes between them. Changing the map during a walk makes the next call
 * throw IllegalStateException.
 */
package wt.fc.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

import wt.fc.ObjectIdentifier;
import wt.fc.ObjectReference;

public class ReferenceMapTest {
	static class Part {
	}

	static class Document {
	}

	static class PartMaster extends Part {
	}

	private final ReferenceMap map = new ReferenceMap();
	private final FilterUtility.Filter filter = new FilterUtility.Filter(Part.class);
	private final ObjectReference part = reference(Part.class, 1);
	private final ObjectReference master = reference(PartMaster.class, 2);

	/**
	 * JUnit builds a new instance for each test, so every test starts from these same three
	 * entries.
	 */
	public ReferenceMapTest() {
		map.put(part, "p");
		map.put(reference(Document.class, 3), "d");
		map.put(master, "m");
	}

	private static ObjectReference reference(Class type, long id) {
		return ObjectReference.newObjectReference(ObjectIdentifier.newObjectIdentifier(type.getName(), id));
	}

	private static List<Class> walk(Iterator classes) {
		List<Class> walked = new ArrayList<Class>();
		while (classes.hasNext())
			walked.add((Class) classes.next());
		return walked;
	}

	@Test
	public void classesAreWalkedByTheFilterOrItsInverse() {
		// Without subclasses only Part matches; with them PartMaster joins it; in both cases the
		// excluded walk holds exactly the classes the matching walk leaves out.
		assertEquals(List.of(Part.class), walk(map.classIterator(filter, false)));
		assertEquals(List.of(Part.class, PartMaster.class), walk(map.classIterator(filter, true)));
		assertEquals(List.of(Document.class, PartMaster.class), walk(map.excludedClassIterator(filter, false)));
		assertEquals(List.of(Document.class), walk(map.excludedClassIterator(filter, true)));
	}

	@Test
	public void removingAClassRemovesItsReferences() {
		Iterator classes = map.classIterator(filter, true);
		try {
			// Nothing has been returned yet, so there is nothing to remove and
			// IllegalStateException is thrown.
			classes.remove();
			fail();
		} catch (IllegalStateException e) {
		}
		classes.next();
		classes.remove();
		assertNull(map.get(part));
		// with subclasses, the subclass's references go too and its class drops out of the next walk
		assertNull(map.get(master));
		// Only the Document entry is left, one of the three.
		assertEquals(1, map.size());
		assertEquals(PartMaster.class, classes.next());
		try {
			// Two removes after a single next cannot both succeed; one of them throws
			// IllegalStateException.
			classes.remove();
			classes.remove();
			fail();
		} catch (IllegalStateException e) {
		}
		assertEquals(List.of(Document.class), walk(map.excludedClassIterator(filter, false)));
		try {
			classes.next();
			fail();
		} catch (NoSuchElementException e) {
		}
	}

	@Test
	public void aChangeBehindTheWalkIsRefused() {
		Iterator classes = map.classIterator(filter, false);
		// A Part reference is added after the iterator was made, so its next call throws instead
		// of walking a changed map.
		map.put(reference(Part.class, 4), "q");
		try {
			classes.next();
			fail();
		} catch (IllegalStateException e) {
		}
	}
}
