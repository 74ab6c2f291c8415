/*
 * Gives the constraint and container tests a constraint whose answers come from its fields. Each
 * value check adds one to a public counter and fails only when the value's display string equals
 * the refused text. The container check returns a flag that a test can change. Applies-to text is
 * compared with a definition's hierarchy ID. The two nested subclasses add the single-definition
 * and whole-container kinds.
 */
package wt.iba.constraint;

import java.io.Serializable;
import java.util.Locale;

import wt.iba.definition.litedefinition.AttributeDefDefaultView;
import wt.iba.value.AttributeContainer;
import wt.iba.value.litevalue.AbstractValueView;

/** For the tests: refuses changes of values shown as its refused text, for the definition it applies to (any if none). */
public class TestConstraint implements AttributeConstraint, Serializable {
	static final long serialVersionUID = 1;
	final String name;
	final String appliesTo;
	final String refused;
	/**
	 * Counts the value checks made on this instance, so a test can see whether a group reached it.
	 */
	public int asked;
	/**
	 * Public and mutable so a test can turn the container check off at any point.
	 */
	public boolean containerValid = true;

	public TestConstraint(String name, String appliesTo, String refused) {
		this.name = name;
		this.appliesTo = appliesTo;
		this.refused = refused;
	}

	private boolean accepts(AbstractValueView value) {
		asked++;
		// The count rises before the comparison, so refused values are counted too; with refused
		// null, equals is false for any display string and every value is accepted.
		return !value.getLocalizedDisplayString().equals(refused);
	}

	public boolean isAddValueValid(AttributeContainer container, AbstractValueView newValue) {
		return accepts(newValue);
	}

	public boolean isUpdateValueValid(AttributeContainer container, AbstractValueView newValue) {
		return accepts(newValue);
	}

	public boolean isDeleteValueValid(AttributeContainer container, AbstractValueView oldValue) {
		return accepts(oldValue);
	}

	public boolean isContainerValid(AttributeContainer container) {
		return containerValid;
	}

	public boolean appliesToAttrDef(AttributeDefDefaultView attDef) {
		// A null appliesTo matches every definition; otherwise the text must equal the hierarchy
		// ID exactly, case included.
		return appliesTo == null || appliesTo.equals(attDef.getHierarchyID());
	}

	public ConstraintDescriptor getConstraintDescriptor(AttributeDefDefaultView attDef, Locale locale) {
		// attDef and locale are not used; the descriptor is built from the name and the long
		// description.
		return new ConstraintDescriptor(name, getLongDescription(locale));
	}

	public String getShortDescription(Locale locale) {
		return name;
	}

	public String getLongDescription(Locale locale) {
		// With nothing refused this reads "<name> refuses null", since string concatenation prints
		// a null as "null".
		return name + " refuses " + refused;
	}

	public String getDisplayName(Locale locale) {
		return name;
	}

	public String getLocalizedDisplayString() {
		return name;
	}

	public static class Single extends TestConstraint implements SingleDefinitionConstraint {
		static final long serialVersionUID = 1;
		final AttributeDefDefaultView definition;

		public Single(String name, AttributeDefDefaultView definition) {
			// A null appliesTo makes appliesToAttrDef true for every definition; the single
			// definition is held apart in its own field.
			super(name, null, null);
			this.definition = definition;
		}

		public AttributeDefDefaultView getAttributeDefReference() {
			return definition;
		}
	}

	public static class Whole extends TestConstraint implements ContainerConstraint {
		static final long serialVersionUID = 1;

		public Whole(String name) {
			// The applies-to text "none" matches only a definition whose hierarchy ID is exactly
			// "none".
			super(name, "none", null);
		}
	}
}
