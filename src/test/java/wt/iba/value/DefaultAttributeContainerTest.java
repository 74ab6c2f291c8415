/*
 * Tests DefaultAttributeContainer, which holds attribute value views and tracks each one by a
 * state number. In these tests 0 prints as unchanged, 1 as changed, 3 as new, and 2 appears for
 * values listed as deleted. The value helper sets a view's state and key and, for a nonzero
 * storedAs, an object id; filled uses that to build one unchanged, one changed and one new value.
 * The tests cover edits through those states, refusals by constraint groups, the changed, new and
 * dirty listings, streaming and versioned readExternal, cloning, and how values and references are
 * matched by key.
 */
package wt.iba.value;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;
import java.util.Vector;

import org.junit.Test;

import wt.fc.EvolvableHelper;
import wt.fc.ObjectIdentifier;
import wt.iba.constraint.ConstraintGroup;
import wt.iba.constraint.IBAConstraintException;
import wt.iba.constraint.TestConstraint;
import wt.iba.definition.litedefinition.AttributeDefDefaultView;
import wt.iba.value.litevalue.AbstractValueView;
import wt.iba.value.litevalue.IntegerValueDefaultView;
import wt.iba.value.litevalue.LiteIBAReferenceable;
import wt.iba.value.litevalue.ReferenceValueDefaultView;
import wt.iba.value.litevalue.StringValueDefaultView;
import wt.lite.AbstractLiteObject;
import wt.pds.PDSObjectInput;
import wt.util.WTMessage;

public class DefaultAttributeContainerTest {
	/**
	 * Three definitions with different ids; the two names of each are the same text.
	 */
	static final AttributeDefDefaultView COLOUR = definition(1, "Colour");
	static final AttributeDefDefaultView WEIGHT = definition(2, "Weight");
	static final AttributeDefDefaultView SIZE = definition(3, "Size");

	/**
	 * A minimal referenceable object whose toString returns its name, so a test can tell which one
	 * a reference holds.
	 */
	static class Supplier extends AbstractLiteObject implements LiteIBAReferenceable {
		static final long serialVersionUID = 1;
		final String name;

		Supplier(String name) {
			this.name = name;
		}

		public String toString() {
			return name;
		}
	}

	static AttributeDefDefaultView definition(long id, String name) {
		return new AttributeDefDefaultView(ObjectIdentifier.newObjectIdentifier("wt.iba.definition.StringDefinition", id), name, name);
	}

	/**
	 * storedAs 0 leaves the view without an object id; filled gives its stored values nonzero
	 * numbers and its new value 0.
	 */
	static <V extends AbstractValueView> V value(V value, int state, long key, long storedAs) throws Exception {
		value.setState(state);
		value.setKey(key);
		if (storedAs != 0)
			value.setObjectID(ObjectIdentifier.newObjectIdentifier("wt.iba.value.StringValue", storedAs));
		return value;
	}

	/**
	 * Joins each value as display text, slash and state, separated by commas; Blue in state 3
	 * gives "Blue/3", and an empty array gives "".
	 */
	static String texts(AbstractValueView[] values) {
		StringBuilder text = new StringBuilder();
		for (AbstractValueView value : values)
			text.append(text.length() == 0 ? "" : ",").append(value.getLocalizedDisplayString()).append('/').append(value.getState());
		return text.toString();
	}

	/** Colour Red stored and unchanged, Weight 5 stored and changed, Size L new. */
	static DefaultAttributeContainer filled() throws Exception {
		DefaultAttributeContainer container = new DefaultAttributeContainer();
		container.addAttributeValue(value(new StringValueDefaultView(COLOUR, "Red"), 0, 0, 11));
		// Weight is added as stored with 4, then set to 5 and updated, which moves it from state 0
		// to state 1.
		IntegerValueDefaultView weight = value(new IntegerValueDefaultView(WEIGHT, 4), 0, 0, 12);
		container.addAttributeValue(weight);
		weight.setValue(5);
		container.updateAttributeValue(weight);
		// Size is new: state 3, key 101, no object id.
		container.addAttributeValue(value(new StringValueDefaultView(SIZE, "L"), 3, 101, 0));
		return container;
	}

	@Test
	public void editsValuesThroughTheirStates() throws Exception {
		DefaultAttributeContainer container = new DefaultAttributeContainer();
		StringValueDefaultView red = value(new StringValueDefaultView(COLOUR, "Red"), 3, 101, 0);
		container.addAttributeValue(red);
		// Changing red after the add leaves the container's value at Red, so the container holds a
		// separate object from the one passed in.
		red.setValue("not added");
		StringValueDefaultView copy = (StringValueDefaultView) container.getAttributeValues()[0];
		assertEquals("Red", copy.getValue());

		copy.setValue("Blue");
		// Blue goes back through update and keeps state 3, because the value was never stored.
		container.updateAttributeValue(copy);
		// known keys and values in the changed state are not added
		container.addAttributeValue(value(new StringValueDefaultView(COLOUR, "Green"), 3, 101, 0));
		container.addAttributeValue(value(new StringValueDefaultView(COLOUR, "Green"), 1, 102, 0));
		// Only Blue is kept for Colour: the Green sharing key 101 and the Green in state 1 were
		// both ignored.
		assertEquals("Blue/3", texts(container.getAttributeValues(COLOUR)));

		// Deleting a new value removes it from the values; it then shows up only among the dirty
		// values, in state 2, unlike the stored XL below.
		container.deleteAttributeValue(copy);
		assertEquals("", texts(container.getAttributeValues()));
		assertEquals("Blue/2", texts(container.getDirtyAttributeValues()));
		assertEquals("", texts(container.getDeletedAttributeValues()));

		// a stored value is changed by an update and listed once deleted
		StringValueDefaultView stored = value(new StringValueDefaultView(SIZE, "L"), 0, 0, 7);
		container.addAttributeValue(stored);
		stored.setValue("XL");
		container.updateAttributeValue(stored);
		assertEquals("XL/1", texts(container.getChangedAttributeValues()));
		// Every value of the definition is removed; the stored XL stays listed in state 2.
		container.deleteAttributeValues(SIZE);
		assertEquals("XL/2", texts(container.getDeletedAttributeValues()));

		// Purging removes the deleted, unsaved Blue entirely, so XL is the only dirty value left.
		container.purgeValue(copy);
		assertEquals("XL/2", texts(container.getDirtyAttributeValues()));
		// After clearing, nothing is dirty.
		container.clearContainer();
		assertFalse(container.isContainerDirty());
	}

	@Test
	public void refusesChangesItsConstraintGroupsRefuse() throws Exception {
		ConstraintGroup group = new ConstraintGroup();
		group.addConstraint(new TestConstraint("No red", null, "Red"));
		Vector groups = new Vector();
		groups.add(group);
		// Every add, update and delete is checked against the given groups.
		DefaultAttributeContainer container = new DefaultAttributeContainer(groups);
		// Blue passes and is added with key 101; red shares that key but is never added, and
		// serves only for the update and delete attempts.
		StringValueDefaultView blue = value(new StringValueDefaultView(COLOUR, "Blue"), 3, 101, 0);
		container.addAttributeValue(blue);
		StringValueDefaultView red = value(new StringValueDefaultView(COLOUR, "Red"), 3, 101, 0);
		try {
			// A Red with its own key 102 is refused on add; the message begins with the value's
			// text.
			container.addAttributeValue(value(new StringValueDefaultView(COLOUR, "Red"), 3, 102, 0));
			fail();
		} catch (IBAConstraintException e) {
			assertTrue(e.getMessage().startsWith("The value StringValueDefaultView[Colour=Red, state 3] does not meet"));
		}
		try {
			container.updateAttributeValue(red);
			fail();
		} catch (IBAConstraintException e) {
			// The update refusal's message is entry lv12 of the valueResource bundle, filled with
			// the refused value.
			assertEquals(WTMessage.getLocalizedMessage("wt.iba.value.valueResource", "lv12", new Object[] { red }), e.getMessage());
		}
		try {
			container.deleteAttributeValue(red);
			fail();
		} catch (IBAConstraintException e) {
		}
		// After the three refusals only Blue is held, still in state 3.
		assertEquals("Blue/3", texts(container.getAttributeValues()));
	}

	@Test
	public void answersWhatChangedAndDescribesItself() throws Exception {
		ConstraintGroup group = new ConstraintGroup();
		group.setConstraintGroupLabel("Sourcing");
		group.addConstraint(new TestConstraint("Colours", "Colour", null));
		Vector groups = new Vector();
		groups.add(group);
		DefaultAttributeContainer container = filled();
		// Groups set after filling are used for later questions: COLOUR gets a descriptor under
		// the group label and SIZE gets none.
		container.setConstraintGroups(groups);

		// Changed lists only Weight and new lists only Size; dirty lists both in the container's
		// order, and the unchanged Colour appears in none of them.
		assertEquals("5/1", texts(container.getChangedAttributeValues()));
		assertEquals("L/3", texts(container.getNewAttributeValues()));
		assertEquals("5/1,L/3", texts(container.getDirtyAttributeValues()));
		assertTrue(container.isContainerDirty());
		assertEquals(3, container.getAttributeDefinitions().length);
		// A null definition yields an empty array rather than an exception.
		assertEquals(0, container.getAttributeValues((AttributeDefDefaultView) null).length);
		assertEquals("Sourcing", container.getConstraintDescriptors(COLOUR, Locale.US)[0].getGroupLabel());
		assertEquals(0, container.getConstraintDescriptors(SIZE, Locale.US).length);
		// The text lists each value with its class, definition name, value and state name,
		// followed by a trailing null.
		assertEquals("DefaultAttributeContainer[[wt.iba.value.litevalue.StringValueDefaultView:Colour=Red,state=UNCHANGED_STATE],"
				+ "[wt.iba.value.litevalue.IntegerValueDefaultView:Weight=5,state=CHANGED_STATE],"
				+ "[wt.iba.value.litevalue.StringValueDefaultView:Size=L,state=NEW_STATE], null]", container.toString());
	}

	@Test
	public void streamsAndClonesItsValues() throws Exception {
		DefaultAttributeContainer container = filled();
		// The container is marked as coming from the server before streaming, and the copy read
		// back prints the same as the original.
		container.setFromServer(DefaultAttributeContainer.FROM_SERVER);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(container);
		}
		DefaultAttributeContainer read = (DefaultAttributeContainer) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(container.toString(), read.toString());

		// the older layout is read, and from the datastore it is asked to be written again
		EvolvableHelper.isRewriteRequested();
		// Read through PDSObjectInput as datastore input, this version number is accepted and
		// leads readExternal to ask for a rewrite.
		new DefaultAttributeContainer().readExternal(new PDSObjectInput(new ByteArrayInputStream(written(5078149010297990303L))));
		assertTrue(EvolvableHelper.isRewriteRequested());
		try {
			// A plain ObjectInputStream with version 42 fails, and the message gives both the
			// stream's number and the class's own.
			new DefaultAttributeContainer().readExternal(new ObjectInputStream(new ByteArrayInputStream(written(42))));
			fail();
		} catch (InvalidClassException e) {
			assertEquals("wt.iba.value.DefaultAttributeContainer; Local class not compatible: stream classdesc externalizationVersionUID=42 "
					+ "local class externalizationVersionUID=-729799994701677761", e.getMessage());
		}

		// The clone's values are separate objects: setting Size to S in the clone leaves L in the
		// original.
		DefaultAttributeContainer clone = (DefaultAttributeContainer) container.clone();
		AbstractValueView size = clone.getNewAttributeValues()[0];
		((StringValueDefaultView) size).setValue("S");
		clone.updateAttributeValue(size);
		assertEquals("L/3", texts(container.getNewAttributeValues()));
		assertEquals("S/3", texts(clone.getNewAttributeValues()));
	}

	/**
	 * Writes a version number, an empty Vector, two nulls and another empty Vector, the layout
	 * that readExternal accepts for the first number used above.
	 */
	private static byte[] written(long version) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeLong(version);
			out.writeObject(new Vector());
			out.writeObject(null);
			out.writeObject(null);
			out.writeObject(new Vector());
		}
		return bytes.toByteArray();
	}

	@Test
	public void unsavedValuesWithoutKeyAreNotTakenForOneAnother() throws Exception {
		DefaultAttributeContainer container = filled();
		AttributeDefDefaultView supplier = definition(4, "Supplier");
		AttributeDefDefaultView partNumber = definition(5, "Supplier part");
		// Both parts are new with their own keys 201 and 202, and each refers to a different
		// supplier through a reference that has no key yet.
		StringValueDefaultView acmePart = value(new StringValueDefaultView(partNumber, "A-1"), 3, 201, 0);
		acmePart.setReferenceValueDefaultView(new ReferenceValueDefaultView(supplier, new Supplier("Acme")));
		StringValueDefaultView globexPart = value(new StringValueDefaultView(partNumber, "G-1"), 3, 202, 0);
		globexPart.setReferenceValueDefaultView(new ReferenceValueDefaultView(supplier, new Supplier("Globex")));
		container.addAttributeValue(acmePart);
		container.addAttributeValue(globexPart);

		// The two keyless references stay apart, each with its own supplier, in the order the
		// values were added.
		AbstractValueView[] parts = container.getAttributeValues(partNumber);
		assertEquals("Acme", ((StringValueDefaultView) parts[0]).getReferenceValueDefaultView().getLiteIBAReferenceable().toString());
		assertEquals("Globex", ((StringValueDefaultView) parts[1]).getReferenceValueDefaultView().getLiteIBAReferenceable().toString());
		// values referring to one supplier by its key share the container's reference
		StringValueDefaultView otherAcmePart = value(new StringValueDefaultView(partNumber, "A-2"), 3, 203, 0);
		ReferenceValueDefaultView acme = ((StringValueDefaultView) parts[0]).getReferenceValueDefaultView();
		// Key 301 is given to the first part's reference and written back by the update, so a
		// later reference with the same key can be matched to it.
		acme.setKey(301);
		container.updateAttributeValue(parts[0]);
		ReferenceValueDefaultView sameAcme = new ReferenceValueDefaultView(supplier, new Supplier("Acme"));
		sameAcme.setKey(301);
		otherAcmePart.setReferenceValueDefaultView(sameAcme);
		// otherAcmePart carries a separate reference with the same key 301; after the add, both
		// values share one reference object.
		container.addAttributeValue(otherAcmePart);
		parts = container.getAttributeValues(partNumber);
		assertSame(((StringValueDefaultView) parts[0]).getReferenceValueDefaultView(), ((StringValueDefaultView) parts[2]).getReferenceValueDefaultView());
		// The shared reference is not the object acme either, so the container keeps its own copy
		// of the reference passed to the update.
		assertNotSame(acme, ((StringValueDefaultView) parts[0]).getReferenceValueDefaultView());

		// purging an unsaved value without a key leaves the others
		container.purgeValue(value(new StringValueDefaultView(COLOUR, "Red"), 3, 0, 0));
		// Six values remain, the three from filled and the three parts, because a Red with key 0
		// and no object id matches none of them.
		assertEquals(6, container.getAttributeValues().length);
	}
}
