/*
 * Exercises LWCFilterBasedConstraint against the persistence manager. A constraint is built with
 * its rule, attribute, context and filter, saved, joined to its filter by a
 * FilterTheLWCFilterBasedConstraint link, then reloaded and navigated from both ends of that link.
 * The second test checks where required keys are enforced: a null rule is vetoed by the setter,
 * while a missing filter is only caught when the constraint is saved.
 */
package com.lorlevik.core.lwc.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

import wt.fc.InvalidAttributeException;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.fc.WTObject;
import wt.type.ConstraintFilterable;
import wt.util.WTPropertyVetoException;

public class LWCFilterBasedConstraintTest {
	/**
	 * The smallest persistable ConstraintFilterable type, so the constraint has a stored filter to
	 * point at.
	 */
	static class Filter extends WTObject implements ConstraintFilterable {
	}

	/**
	 * Concrete subclass so an abstract attribute template can be created and stored as the
	 * constraint's context.
	 */
	static class Template extends LWCAbstractAttributeTemplate {
	}

	/**
	 * Saves the object and casts the result back to the argument's type; the tests go on with the
	 * returned instance, not the one passed in.
	 */
	private static <T extends WTObject> T stored(T object) throws Exception {
		return (T) PersistenceHelper.manager.save(object);
	}

	@Test
	public void constraintIsLinkedToItsFilterStoredAndLoaded() throws Exception {
		Filter filter = stored(new Filter());
		LWCConstraintRuleDefinition rule = stored(new LWCConstraintRuleDefinition());
		LWCFilterBasedConstraint constraint = LWCFilterBasedConstraint.newLWCFilterBasedConstraint();
		constraint.setLoadID("maxLen_name");
		constraint.setRule(rule);
		constraint.setAttribute(stored(new LWCAttributeDefinition()));
		constraint.setContext(stored(new Template()));
		constraint.setFilter(filter);
		// Every referenced object was saved before this point, and the link below is made only
		// after the constraint itself has been saved.
		constraint = stored(constraint);
		FilterTheLWCFilterBasedConstraint link = stored(FilterTheLWCFilterBasedConstraint.newFilterTheLWCFilterBasedConstraint(filter, constraint));
		assertSame(filter, link.getFilter());

		LWCFilterBasedConstraint loaded = (LWCFilterBasedConstraint) PersistenceHelper.manager.refresh(constraint);
		assertEquals("maxLen_name", loaded.getLoadID());
		assertEquals(rule, loaded.getRule());
		assertEquals(filter, loaded.getFilter());
		// Navigating from the filter along the constraint role must find the reloaded constraint
		// as the first element.
		QueryResult found = PersistenceHelper.manager.navigate(filter, FilterTheLWCFilterBasedConstraint.THE_LWCFILTER_BASED_CONSTRAINT_ROLE, FilterTheLWCFilterBasedConstraint.class);
		assertEquals(loaded, found.nextElement());

		// the link is the constraint's key: a new filter moves it, and a second link replaces the first
		Filter other = stored(new Filter());
		// Saving the constraint with a different filter must leave the first filter with no link
		// at all, which the zero count below checks.
		loaded.setFilter(other);
		stored(loaded);
		assertEquals(0, PersistenceHelper.manager.navigate(filter, FilterTheLWCFilterBasedConstraint.THE_LWCFILTER_BASED_CONSTRAINT_ROLE, FilterTheLWCFilterBasedConstraint.class).size());
		// After a link back to the first filter is stored, navigating from the constraint finds
		// exactly one filter, the first one, so the new link replaced the one to the other filter.
		stored(FilterTheLWCFilterBasedConstraint.newFilterTheLWCFilterBasedConstraint(filter, loaded));
		found = PersistenceHelper.manager.navigate(loaded, FilterTheLWCFilterBasedConstraint.FILTER_ROLE, FilterTheLWCFilterBasedConstraint.class);
		assertEquals(1, found.size());
		assertEquals(filter, found.nextElement());
	}

	@Test
	public void requiredKeysAreRefusedWhenMissing() throws Exception {
		LWCFilterBasedConstraint constraint = LWCFilterBasedConstraint.newLWCFilterBasedConstraint();
		try {
			// The veto comes from the setter itself, before anything is saved.
			constraint.setRule(null);
			fail();
		} catch (WTPropertyVetoException e) {
			assertEquals("A value for \"rule\" is required.", e.getMessage());
		}
		constraint.setRule(stored(new LWCConstraintRuleDefinition()));
		constraint.setAttribute(stored(new LWCAttributeDefinition()));
		constraint.setContext(stored(new Template()));
		// Rule, attribute and context are set but the filter is not, so the refusal comes from
		// save as an InvalidAttributeException rather than from a setter.
		try {
			PersistenceHelper.manager.save(constraint);
			fail();
		} catch (InvalidAttributeException e) {
			assertEquals("A value for \"filter\" is required.", e.getMessage());
		}
	}
}
