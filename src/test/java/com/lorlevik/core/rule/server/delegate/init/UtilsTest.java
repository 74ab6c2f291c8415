/*
 * Tests the rule utilities that compute attribute values for objects and type instances and attach
 * constraints taken from initialization rules. Helpers store containers with an InitRule for
 * RuleTestPart, build attribute specs and type instances of unsaved parts, and read constraint
 * class names. The static Counting algorithm counts its runs so tests can see how often a value
 * was recomputed. Tests that measure counts reset that shared counter first.
 */
package com.lorlevik.core.rule.server.delegate.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.common.ConstraintIdentifier;
import com.lorlevik.core.meta.common.IllegalFormatException;
import com.lorlevik.core.meta.common.InstanceIdentifier;
import com.lorlevik.core.meta.common.TypeIdentifier;
import com.lorlevik.core.meta.common.TypeInstanceIdentifier;
import com.lorlevik.core.meta.common.impl.RuntimeConstraintTypeIdentifier;
import com.lorlevik.core.meta.container.common.AttributeContainerSpec;
import com.lorlevik.core.meta.container.common.ConstraintContainer;
import com.lorlevik.core.meta.container.common.impl.TypeInstanceEqualsBindingRuleData;
import com.lorlevik.core.meta.server.TypeIdentifierUtility;
import com.lorlevik.core.meta.type.common.TypeInstance;

import wt.fc.PersistenceHelper;
import wt.folder.Folder;
import wt.folder.FolderingInfo;
import wt.folder.SubFolder;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerHelper;
import wt.inf.container.WTContainerRef;
import wt.log4j.LogR;
import wt.rule.algorithm.Concatenate;
import wt.rule.algorithm.ConstraintList;
import wt.rule.algorithm.RuleAlgorithm;
import wt.rule.init.AlgoValue;
import wt.rule.init.Attr;
import wt.rule.init.AttrConstraint;
import wt.rule.init.AttrValue;
import wt.rule.init.AttributeValues;
import wt.rule.init.InitRule;
import wt.rule.init.InitRuleFacade;
import wt.rule.init.Value;
import wt.rule.init.VarRef;
import wt.util.WTException;
import wt.util.WTMessage;

public class UtilsTest {
	private static final String CONCAT = Concatenate.class.getName();
	private static final String LIST = ConstraintList.class.getName();
	private static final String COUNTING = Counting.class.getName();
	/**
	 * Package prefix prepended to the constraint class names used in rules and checked in
	 * assertions.
	 */
	private static final String IMPL = "com.lorlevik.core.meta.container.common.impl.";

	/** Joins its arguments like Concatenate and counts its runs. */
	public static class Counting implements RuleAlgorithm {
		/**
		 * Static and shared by every test that uses this algorithm, so each test resets it before
		 * counting.
		 */
		static final AtomicInteger calls = new AtomicInteger();

		public Object calculate(Object[] args, WTContainerRef container) {
			calls.incrementAndGet();
			return new Concatenate().calculate(args, container);
		}
	}

	/**
	 * Keeps the rendered text of each logging event in order, so a test can assert on exact
	 * messages without a layout.
	 */
	static class Captured extends AppenderSkeleton {
		final List<String> messages = new ArrayList<String>();

		protected void append(LoggingEvent event) {
			messages.add(event.getRenderedMessage());
		}

		public void close() {
		}

		public boolean requiresLayout() {
			return false;
		}
	}

	/**
	 * Stores a new container and, when rules are given, an InitRule for RuleTestPart in it; with
	 * no rules only the container is stored.
	 */
	private static WTContainerRef container(String name, AlgoValue... rules) throws WTException {
		WTContainerRef ref = WTContainerRef.newWTContainerRef((WTContainer) PersistenceHelper.manager.store(WTContainer.newWTContainer(name)));
		if (rules.length > 0)
			PersistenceHelper.manager.store(InitRule.newInitRule(RuleTestPart.class.getName(), ref, new AttributeValues(rules)));
		return ref;
	}

	/**
	 * Adds one attribute type identifier to the spec for each name, all of the RuleTestPart type.
	 */
	private static AttributeContainerSpec spec(String... attributes) throws IllegalFormatException {
		AttributeContainerSpec spec = new AttributeContainerSpec();
		TypeIdentifier type = TypeHelper.getTypeId(RuleTestPart.class);
		for (String attribute : attributes)
			spec.putEntry(TypeHelper.getATI(type, attribute));
		return spec;
	}

	/**
	 * The part has only its name set, so number and description are empty; these empty attributes
	 * are what applyTo and addConstraints fill in.
	 */
	private static TypeInstance newInstance(String name) throws Exception {
		return TypeHelper.getTypeInstance(RuleTestPart.newPart(name, null, null), spec("number", "name", "description"));
	}

	/**
	 * Both casts assume the identifier is an instance identifier whose definition is a runtime
	 * constraint type.
	 */
	private static String constraintClass(ConstraintIdentifier id) {
		return ((RuntimeConstraintTypeIdentifier) ((InstanceIdentifier) id).getDefinitionIdentifier()).getConstraintClassname();
	}

	@Test
	public void evaluatesARuleWithTheStoredValuesOfAnObject() throws Exception {
		// The stored part's name is then changed only in memory, yet the values below still use
		// BRACKET, so getValue reads the stored values, not the object's fields.
		RuleTestPart part = (RuleTestPart) PersistenceHelper.manager.store(RuleTestPart.newPart("BRACKET", "B-1", null));
		part.name = "not saved";
		AttrValue description = new AttrValue("description", CONCAT, new Attr("name"), new Value(CONCAT, " / ", new Attr("number")), " - spare");
		Utils utils = new Utils();

		// Each argument is worked out separately: Attr name gives BRACKET, the nested Value joins
		// " / " and the number into " / B-1", and the literal passes through unchanged.
		assertEquals(Arrays.asList("BRACKET", " / B-1", " - spare"), Arrays.asList(utils.getArgs(description, part, null)));
		// Concatenate joins the three arguments: BRACKET + " / B-1" + " - spare".
		assertEquals("BRACKET / B-1 - spare", utils.getValue(description, part, null));
		assertEquals("BRACKET", utils.getValue(new Attr("name"), part));
		// Once the rule is marked ignored, getValue answers null instead of computing it.
		description.setIgnore(true);
		assertNull(utils.getValue(description, part, null));

		try {
			// An attribute that RuleTestPart lacks fails with IllegalFormatException; an algorithm
			// class that cannot be loaded fails with a WTException whose cause is
			// ClassNotFoundException.
			utils.getValue(new Attr("colour"), part);
			fail();
		} catch (IllegalFormatException e) {
		}
		try {
			utils.getValue(new AttrValue("name", "no.such.Algorithm"), part, null);
			fail();
		} catch (WTException e) {
			assertTrue(e.getCause() instanceof ClassNotFoundException);
		}
	}

	@Test
	public void appliesValuesOnlyToEmptyAttributes() throws Exception {
		TypeInstance ti = newInstance("BOLT");
		VarRef prefix = new VarRef("prefix", new Value(COUNTING, "PN-"));
		AttrValue ignored = new AttrValue("description", CONCAT, "ignored");
		ignored.setIgnore(true);
		// Traced on BOLT: the ignored rule is skipped; number is empty, so it becomes PN- + BOLT =
		// PN-BOLT; name already holds BOLT, so NEW PART is not applied; description becomes PN- +
		// spare = PN-spare.
		AttributeValues rules = new AttributeValues(ignored, new AttrValue("number", CONCAT, prefix, new Attr("name")),
				new AttrValue("name", CONCAT, "NEW PART"), new AttrValue("description", CONCAT, prefix, "spare"));
		ArrayList<AttributeTypeIdentifier> set = new ArrayList<AttributeTypeIdentifier>();
		Counting.calls.set(0);

		// applyTo returns the instance it was given and adds to set the two attributes it filled,
		// number and description.
		assertSame(ti, Utils.applyTo(rules, ti, null, set));
		assertEquals("PN-BOLT", TypeHelper.get(ti, "number"));
		assertEquals("BOLT", TypeHelper.get(ti, "name"));
		assertEquals("PN-spare", TypeHelper.get(ti, "description"));
		// The prefix variable feeds two rules but its Counting algorithm ran once, so its value
		// was reused.
		assertEquals(1, Counting.calls.get());
		assertEquals(2, set.size());

		// an id that is no attribute of the type is logged and changes nothing
		Captured log = new Captured();
		LogR.getLogger(Utils.class.getName()).addAppender(log);
		try {
			// A rule for colour, which is not an attribute of the type, writes one log message and
			// leaves set and all values unchanged.
			Utils.applyTo(new AttributeValues(new AttrValue("colour", CONCAT, "red")), ti, null, set);
		} finally {
			LogR.getLogger(Utils.class.getName()).removeAppender(log);
		}
		assertEquals("OIR is configured incorrectly.", log.messages.get(0));
		assertEquals(2, set.size());
		assertEquals("PN-BOLT", TypeHelper.get(ti, "number"));
	}

	@Test
	public void appliesToManyInstancesWithOneCache() throws Exception {
		AttributeValues rules = new AttributeValues(new AttrValue("number", COUNTING, "PN-", new Attr("name")));
		List<TypeInstance> same = Arrays.asList(newInstance("A"), newInstance("A"), newInstance("A"));
		Counting.calls.set(0);
		// Three instances with the same name give the same arguments each time. Two runs mean the
		// first computes PN-A, the second confirms it, and the third takes it from the cache.
		HashMap<TypeInstance, ArrayList<AttributeTypeIdentifier>> set = Utils.applyTo(rules, same, null);
		// the second run confirms the first value, the third takes it from the cache
		assertEquals(2, Counting.calls.get());
		for (TypeInstance ti : same) {
			assertEquals("PN-A", TypeHelper.get(ti, "number"));
			assertEquals(1, set.get(ti).size());
		}

		// values for other arguments of the same algorithm stay cached
		List<TypeInstance> alternating = new ArrayList<TypeInstance>();
		for (String name : new String[] { "A", "B", "A", "B", "A", "B" })
			alternating.add(newInstance(name));
		Counting.calls.set(0);
		Utils.applyTo(rules, alternating, null);
		// Four runs for A, B, A, B, A, B fit each name being computed twice and then served from
		// the cache, so a value cached for A survives in between runs with B.
		assertEquals(4, Counting.calls.get());
		assertEquals("PN-B", TypeHelper.get(alternating.get(5), "number"));
	}

	@Test
	public void attachesTheConstraintsOfTheRulesOfTheObjectsContainer() throws Exception {
		// The constraint list names ImmutableConstraint with no data and a length constraint with
		// data 1-32.
		WTContainerRef brackets = container("Brackets",
				new AttrConstraint("number", LIST, IMPL + "ImmutableConstraint", null, "x.LengthConstraint", "1-32"));
		RuleTestPart part = (RuleTestPart) PersistenceHelper.manager.store(RuleTestPart.newPart("BRACKET", "B-1", brackets.getContainer()));
		AttributeContainerSpec spec = spec("number", "description", "container.id");
		TypeInstance ti = TypeHelper.getTypeInstance(part, spec);

		// No container is passed, yet the constraints are found through the container the part was
		// stored in, whose id is part of the spec.
		Utils.addConstraints(ti, spec, (WTContainerRef) null);

		ConstraintContainer constraints = ti.getConstraintContainer();
		ConstraintIdentifier[] ids = constraints.getConstraintIdentifiers();
		// The length constraint is expected first although the rule lists it second; reordering
		// the rule's entries does not change which constraint these asserts expect at each index.
		assertEquals(2, ids.length);
		assertEquals("x.LengthConstraint", constraintClass(ids[0]));
		assertEquals("1-32", constraints.get(ids[0]).getConstraintData());
		TypeInstanceEqualsBindingRuleData binding = (TypeInstanceEqualsBindingRuleData) constraints.get(ids[0]).getBindingRuleData();
		// The binding ties the constraint to this instance's identifier and to its number
		// attribute.
		assertEquals(ti.getIdentifier(), binding.getTypeInstanceIdentifier());
		assertEquals("number", binding.getAttributeTypeIdentifier().getAttributeName());
		assertEquals(IMPL + "ImmutableConstraint", constraintClass(ids[1]));
		assertNull(constraints.get(ids[1]).getConstraintData());
	}

	@Test
	public void preGeneratedValuesFillEmptyAttributes() throws Exception {
		// The pre-generated value PN-7 is given as data in the rule itself.
		WTContainerRef given = container("Given", new AttrConstraint("number", LIST, IMPL + "PreGeneratedValue", "PN-7", IMPL + "ImmutableConstraint", null));
		TypeInstance ti = newInstance("BOLT");
		Utils.addConstraints(ti, spec("number", "name"), given);
		assertEquals("PN-7", TypeHelper.get(ti, "number"));
		ConstraintIdentifier[] ids = ti.getConstraintContainer().getConstraintIdentifiers();
		assertEquals(1, ids.length);
		// Only one constraint ends up attached, a ValueFixedConstraint; neither PreGeneratedValue
		// nor ImmutableConstraint appears under its own class name.
		assertEquals(IMPL + "ValueFixedConstraint", constraintClass(ids[0]));

		// without data the value rule of the attribute gives the value
		WTContainerRef computed = container("Computed", new AttrValue("number", CONCAT, "PN-", new Attr("name")),
				new AttrConstraint("number", LIST, IMPL + "PreGeneratedValue", null));
		ti = newInstance("NUT");
		Utils.addConstraints(ti, spec("number", "name"), computed);
		assertEquals("PN-NUT", TypeHelper.get(ti, "number"));

		// With neither data nor a value rule for number, addConstraints fails with the rule
		// resource's message 611.
		WTContainerRef noValueRule = container("No value rule", new AttrConstraint("number", LIST, IMPL + "PreGeneratedValue", null));
		try {
			Utils.addConstraints(newInstance("NUT"), spec("number"), noValueRule);
			fail();
		} catch (WTException e) {
			assertEquals(WTMessage.getLocalizedMessage("wt.rule.ruleResource", "611", null), e.getMessage());
		}
		// A constraint rule that does not use ConstraintList fails with the rule resource's
		// message 386.
		WTContainerRef noList = container("No list", new AttrConstraint("number", CONCAT, "1-32"));
		try {
			Utils.addConstraints(newInstance("NUT"), spec("number"), noList);
			fail();
		} catch (WTException e) {
			assertEquals(WTMessage.getLocalizedMessage("wt.rule.ruleResource", "386", null), e.getMessage());
		}
	}

	@Test
	public void preGeneratedFolderFillsTheEmptyAssociation() throws Exception {
		TypeInstanceIdentifier design = TypeIdentifierUtility.getTypeInstanceIdentifier(PersistenceHelper.manager.store(SubFolder.newSubFolder("Design")));
		WTContainerRef filed = container("Filed");
		// The rule is stored for FolderingInfo, not RuleTestPart, and its data is the folder's
		// type instance identifier.
		PersistenceHelper.manager.store(InitRule.newInitRule(FolderingInfo.class.getName(), filed,
				new AttributeValues(new AttrConstraint("folder.id", LIST, IMPL + "PreGeneratedValue", design))));
		AttributeContainerSpec spec = new AttributeContainerSpec();
		spec.putEntry(TypeHelper.getATI(TypeHelper.getTypeId(FolderingInfo.class), "folder.id"));
		TypeInstance ti = TypeHelper.getTypeInstance(FolderingInfo.newFolderingInfo((Folder) null), spec);
		Utils.addConstraints(ti, spec, filed);
		// The foldering info was created with a null folder, so the pre-generated identifier fills
		// the empty folder.id association.
		assertEquals(design, TypeHelper.get(ti, "folder.id"));
	}

	@Test
	public void facadeTakesTheRulesOfTheContainerThenOfTheSite() throws Exception {
		// A site-wide rule prefixes S-, stored in the exchange container.
		PersistenceHelper.manager.store(InitRule.newInitRule(RuleTestPart.class.getName(), WTContainerHelper.service.getExchangeRef(),
				new AttributeValues(new AttrValue("number", CONCAT, "S-", new Attr("name")))));
		WTContainerRef own = container("Own rules");
		// This container rule is stored for WTObject, a superclass of RuleTestPart, and prefixes
		// P-.
		PersistenceHelper.manager.store(InitRule.newInitRule(wt.fc.WTObject.class.getName(), own,
				new AttributeValues(new AttrValue("number", CONCAT, "P-", new Attr("name")))));
		AttrValue manual = new AttrValue("number", CONCAT, "M-");
		manual.setIgnore(true);
		WTContainerRef numberedByHand = container("Numbered by hand", manual);
		RuleTestPart part = RuleTestPart.newPart("BOLT", null, null);
		InitRuleFacade facade = new InitRuleFacade();

		// The container's own rule wins over the site rule even though it is stored for a
		// superclass.
		assertEquals("P-BOLT", facade.getValue("number", part, own));
		// A container with no rules falls back to the site rule, giving S-BOLT.
		assertEquals("S-BOLT", facade.getValue("number", part, container("No rules")));
		assertTrue(facade.isAutoNumber(RuleTestPart.class, own));
		// The ignored number rule in this container turns automatic numbering off and makes
		// getValue null instead of falling back to the site rule.
		assertFalse(facade.isAutoNumber(part, numberedByHand));
		assertNull(facade.getValue("number", part, numberedByHand));
	}
}
