/*
 * Tests ConstraintGroup, which holds constraints in the order added and answers add, update,
 * delete and container checks by asking them in turn. The first test shows that the walk ends at
 * the first refusal and that an empty group accepts everything. The second shows that a query for
 * one definition returns only some constraints, each described under the group's label. The last
 * sends a group through Java serialization and checks that readExternal refuses a stream whose
 * version number it does not know.
 */
package wt.iba.constraint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;

import wt.fc.ObjectIdentifier;
import wt.iba.definition.litedefinition.AttributeDefDefaultView;
import wt.iba.value.DefaultAttributeContainer;
import wt.iba.value.litevalue.StringValueDefaultView;
import wt.util.WTPropertyVetoException;

public class ConstraintGroupTest {
	/**
	 * Both names of each definition are the same text, so a TestConstraint's applies-to text
	 * matches whichever of them getHierarchyID returns.
	 */
	static final AttributeDefDefaultView COLOUR = new AttributeDefDefaultView(ObjectIdentifier.newObjectIdentifier("wt.iba.definition.StringDefinition", 1), "Colour", "Colour");
	static final AttributeDefDefaultView SIZE = new AttributeDefDefaultView(ObjectIdentifier.newObjectIdentifier("wt.iba.definition.StringDefinition", 2), "Size", "Size");

	@Test
	public void checksItsConstraintsInOrderUntilOneRefuses() throws Exception {
		ConstraintGroup group = new ConstraintGroup();
		// noRed refuses any value shown as "Red"; any has no refused text, so it accepts every
		// value.
		TestConstraint noRed = new TestConstraint("No red", null, "Red");
		TestConstraint any = new TestConstraint("Any", null, null);
		group.addConstraint(noRed);
		group.addConstraint(any);
		DefaultAttributeContainer container = new DefaultAttributeContainer();
		StringValueDefaultView red = new StringValueDefaultView(COLOUR, "Red");

		assertFalse(group.isAddValueValid(container, red));
		assertFalse(group.isUpdateValueValid(container, red));
		assertFalse(group.isDeleteValueValid(container, red));
		// any was never asked, because noRed refused first in all three checks and the group
		// stopped there.
		assertEquals(0, any.asked);
		// Blue passes noRed, so the walk reaches any and its count rises to 1.
		assertTrue(group.isDeleteValueValid(container, new StringValueDefaultView(COLOUR, "Blue")));
		assertEquals(1, any.asked);
		// An empty group has nothing that could refuse.
		assertTrue(new ConstraintGroup().isAddValueValid(container, red));

		assertTrue(group.isContainerValid(container));
		// One constraint reporting an invalid container is enough to make the group's check false.
		any.containerValid = false;
		assertFalse(group.isContainerValid(container));
	}

	@Test
	public void describesTheConstraintsOfADefinitionUnderItsLabel() throws Exception {
		ConstraintGroup group = new ConstraintGroup();
		group.setConstraintGroupLabel("Sourcing");
		TestConstraint colours = new TestConstraint("Colours", "Colour", null);
		TestConstraint sizes = new TestConstraint("Sizes", "Size", null);
		TestConstraint whole = new TestConstraint.Whole("Whole container");
		TestConstraint single = new TestConstraint.Single("One colour", new AttributeDefDefaultView(null, "COLOUR", "Colour"));
		for (TestConstraint constraint : new TestConstraint[] { colours, sizes, whole, single })
			group.addConstraint(constraint);

		// Sizes is left out and Colours is kept by its applies-to text. Whole is kept although its
		// applies-to text "none" does not match COLOUR, so the group picks constraints by more
		// than appliesToAttrDef.
		assertArrayEquals(new AttributeConstraint[] { colours, whole, single }, group.getConstraintsByAttrDef(COLOUR));
		// Descriptors come in the same order as the constraints, and each carries the group label.
		ConstraintDescriptor[] descriptors = group.getConstraintDescriptors(COLOUR, Locale.US);
		assertEquals(3, descriptors.length);
		assertEquals("Colours", descriptors[0].getDisplayName());
		assertEquals("Whole container", descriptors[1].getDisplayName());
		assertEquals("One colour", descriptors[2].getDisplayName());
		for (ConstraintDescriptor descriptor : descriptors)
			assertEquals("Sourcing", descriptor.getGroupLabel());
		assertEquals(2, group.getConstraintDescriptors(SIZE, Locale.US).length);

		try {
			// 201 characters is one past the 200-character limit; the last line shows the refused
			// value left the label unchanged.
			group.setConstraintGroupLabel(String.join("", Collections.nCopies(201, "x")));
			fail();
		} catch (WTPropertyVetoException e) {
			assertEquals("The value of \"constraintGroupLabel\" is too long: at most 200 characters are allowed.", e.getMessage());
		}
		assertEquals("Sourcing", group.getLocalizedDisplayString());
	}

	@Test
	public void streamsItsLabelAndConstraints() throws Exception {
		ConstraintGroup group = new ConstraintGroup();
		group.setConstraintGroupLabel("Sourcing");
		group.addConstraint(new TestConstraint("No red", null, "Red"));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(group);
		}
		// The copy still refuses Red, so the constraints came through the stream along with the
		// label.
		ConstraintGroup read = (ConstraintGroup) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("Sourcing", read.getConstraintGroupLabel());
		assertFalse(read.isAddValueValid(new DefaultAttributeContainer(), new StringValueDefaultView(COLOUR, "Red")));

		bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			// The stream holds only an unknown leading long, which readExternal reads as the
			// version and refuses.
			out.writeLong(42);
		}
		try {
			new ConstraintGroup().readExternal(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
			fail();
		} catch (InvalidClassException e) {
			assertTrue(e.getMessage().startsWith("wt.iba.constraint.ConstraintGroup; Local class not compatible"));
		}
	}
}
