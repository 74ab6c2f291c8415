/*
 * Checks copy rules read from numbered settings under two prefixes. A rule for a class also holds
 * for its subclasses, and a later-numbered rule overrides an earlier one. Malformed rules and
 * streams with a wrong version are refused. Clones and serialized copies keep the rules they had.
 * The multi-rule variant keeps one role per related class. Every rule setting is removed after
 * each test, so none carry into the next CopyRules built from the settings.
 */
package wt.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import wt.util.WTException;
import wt.util.WTProperties;

public class CopyRulesTest {
	/**
	 * Each rule is a setting named with one of these prefixes followed by a number.
	 */
	private static final String RULES = "wt.enterprise.copyRules";
	private static final String MULTI = "wt.enterprise.copyMultiRules";

	private static void set(String name, String value) throws Exception {
		WTProperties.getLocalProperties().setProperty(name, value);
	}

	@After
	public void clear() throws Exception {
		// Drops every rule setting after each test, since both rule classes read them when
		// constructed.
		WTProperties.getLocalProperties().keySet().removeIf(k -> ((String) k).startsWith(RULES) || ((String) k).startsWith(MULTI));
	}

	/**
	 * Serializes the object and reads back a separate copy.
	 */
	private static <T> T copy(T object) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(object);
		}
		@SuppressWarnings("unchecked")
		T read = (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		return read;
	}

	@Test
	public void rulesFromTheSettingsHoldForSubclassesInTheirOrder() throws Exception {
		set(RULES + "10", "java.util.AbstractList,Content,false");
		set(RULES + "2", "java.util.AbstractList , Content , true");
		set(RULES + "3", "java.util.AbstractList,Relationship,java.lang.Number,owner,user");
		set(RULES + "4", "java.util.AbstractList,AllowMerge,true");
		set(RULES + "X", "ignored");
		// Rules are applied in numeric order, 2 before 10, so rule 10's Content false overrides
		// rule 2's true. The key ending in X is skipped, and spaces around fields are trimmed.
		CopyRules rules = new CopyRules();

		assertFalse(rules.getContent(ArrayList.class));
		assertTrue(rules.getMadeFrom(ArrayList.class));
		// The Relationship rule for Number with roles owner and user applies to Integer. Any other
		// role, or an unrelated class such as String, gives false.
		assertTrue(rules.getRelationship(ArrayList.class, Integer.class, "user"));
		assertFalse(rules.getRelationship(ArrayList.class, Integer.class, "viewer"));
		assertFalse(rules.getRelationship(ArrayList.class, String.class, "owner"));
		assertEquals(Arrays.asList("owner", "user"), rules.getRelationshipRoles(ArrayList.class, Number.class));
		assertEquals(Collections.singleton(AbstractList.class), rules.getAllowMergeClasses());
		// no rule for the class or above it: the defaults
		assertTrue(rules.getContent(String.class));
		assertTrue(rules.getMadeFrom(String.class));
		assertFalse(rules.getRelationship(String.class, Integer.class, "owner"));
		assertNull(rules.getRelationships(String.class));
		assertNull(rules.getRelationshipRoles(String.class, Number.class));

		// an added rule changes the inherited set; a clone and a copy keep what they had
		CopyRules clone = rules.clone();
		// Vector, which sits beside ArrayList under AbstractList, sees the made-from rule added
		// for ArrayList.
		rules.addRelationship(ArrayList.class, Number.class, "viewer");
		rules.addMadeFromRule(ArrayList.class, false);
		assertTrue(rules.getRelationship(AbstractList.class, Integer.class, "viewer"));
		assertFalse(rules.getMadeFrom(Vector.class));
		assertFalse(clone.getRelationship(ArrayList.class, Integer.class, "viewer"));
		assertTrue(clone.getMadeFrom(ArrayList.class));
		// The serialized copy keeps the added rules and the roles in the order owner, user,
		// viewer.
		CopyRules read = copy(rules);
		assertFalse(read.getMadeFrom(ArrayList.class));
		assertEquals(Arrays.asList("owner", "user", "viewer"), read.getRelationshipRoles(ArrayList.class, Number.class));

		// After the relationships are removed, the list for ArrayList is empty rather than null.
		rules.removeRelationships();
		assertTrue(rules.getRelationships(ArrayList.class).isEmpty());
		// The false argument builds rules without the settings, so only the added content rule
		// applies and made-from keeps its default.
		CopyRules empty = new CopyRules(false);
		empty.addContentRule(AbstractList.class, false);
		assertFalse(empty.getContent(ArrayList.class));
		assertTrue(empty.getMadeFrom(ArrayList.class));
	}

	@Test
	public void badRulesAndStreamsAreRefused() throws Exception {
		for (String rule : new String[] { "java.util.AbstractList,Content,maybe", "java.util.AbstractList,Colour,true", "no.Such,Content,true",
				"java.util.AbstractList,Relationship,java.lang.Number" }) {
			set(RULES + "1", rule);
			// Each bad rule makes construction fail: an unknown boolean, an unknown rule kind, an
			// unknown class, and a relationship with no roles.
			try {
				new CopyRules();
				fail(rule);
			} catch (WTException e) {
			}
		}
		// an empty rule 0 means none are configured
		set(RULES + "1", "java.util.AbstractList,AllowMerge,true");
		set(RULES + "0", "");
		// Although rule 1 is an AllowMerge rule, the empty rule 0 leaves the merge class set
		// empty.
		assertTrue(new CopyRules().getAllowMergeClasses().isEmpty());

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			// A stream that starts with version 42 is refused with an InvalidClassException that
			// names that version.
			out.writeLong(42);
		}
		try {
			new CopyRules(false).readExternal(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
			fail();
		} catch (InvalidClassException e) {
			assertTrue(e.getMessage().contains("externalizationVersionUID=42"));
		}
	}

	@Test
	public void multiRulesKeepOneRolePerRelatedClass() throws Exception {
		set(MULTI + "1", "java.util.AbstractList,Relationship,java.lang.Number,owner");
		set(MULTI + "X", "ignored");
		// Numbered multi-rule settings are read the same way, and the key ending in X is skipped.
		CopyMultiRules rules = new CopyMultiRules();
		assertTrue(rules.getRelationship(ArrayList.class, Integer.class, "owner"));
		// Unlike the single-rule class, the multi-rule class reports no content copying for
		// ArrayList when no content rule is set.
		assertFalse(rules.getContent(ArrayList.class));

		// The user role replaces owner for Number, since one role is kept per related class. The
		// String entry is separate, so ArrayList ends up with two relationships, and copies and
		// clones keep both.
		rules.addRelationship(ArrayList.class, Number.class, "user");
		rules.addRelationship(ArrayList.class, String.class, "label");
		assertEquals(Arrays.asList("user"), rules.getRelationshipRoles(AbstractList.class, Number.class));
		assertFalse(rules.getRelationship(ArrayList.class, Integer.class, "owner"));
		assertEquals(2, copy(rules).getRelationships(ArrayList.class).size());
		assertEquals(2, rules.clone().getRelationships(ArrayList.class).size());
		// Built without the settings, the multi rules hold no relationship for ArrayList.
		assertFalse(new CopyMultiRules(false).getRelationship(ArrayList.class, Integer.class, "user"));

		set(MULTI + "1", "java.util.AbstractList,Content,false");
		// A Content rule is not accepted among the multi-rule settings, so construction fails.
		try {
			new CopyMultiRules();
			fail();
		} catch (WTException e) {
		}
	}
}
