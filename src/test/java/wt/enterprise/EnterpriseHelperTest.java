/*
 * Exercises the numbering, auto-numbering, switch and copy-link-map helpers against a live
 * datastore. Numbers are built from template strings or object arrays whose generator tokens draw
 * from stored number sequences. Auto-numbering depends on an init rule stored per container and on
 * whether the owning organization has an organization container. The tests share stored sequences,
 * so the numbers each assertion expects follow from the draws made before it.
 */
package wt.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import wt.fc.PersistenceHelper;
import wt.fc.WTObject;
import wt.fc.collections.WTKeyedHashMap;
import wt.inf.container.OrgContainer;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerHelper;
import wt.inf.container.WTContainerRef;
import wt.method.MethodContext;
import wt.org.OrganizationOwned;
import wt.org.WTOrganization;
import wt.org.WTPrincipalReference;
import wt.pom.Transaction;
import wt.preference.PreferenceValue;
import wt.rule.algorithm.Concatenate;
import wt.rule.algorithm.RuleAlgorithm;
import wt.rule.init.AttrValue;
import wt.rule.init.AttributeValues;
import wt.rule.init.InitRule;
import wt.util.WTException;
import wt.util.WTProperties;

public class EnterpriseHelperTest {
	/**
	 * Start of a generator token that names NumberSequence as its class; the sequence name, width
	 * and pad character follow, and a closing brace ends the token.
	 */
	private static final String GEN = "{GEN:" + NumberSequence.class.getName() + ":";

	/**
	 * Minimal organization-owned persistable used as the numbered type; setOrganization throws, so
	 * owned() writes the reference field directly.
	 */
	public static class Owned extends WTObject implements OrganizationOwned {
		static final long serialVersionUID = 1;
		WTPrincipalReference organizationReference;

		public WTPrincipalReference getOrganizationReference() {
			return organizationReference;
		}

		public void setOrganizationReference(WTPrincipalReference organizationReference) {
			this.organizationReference = organizationReference;
		}

		public WTOrganization getOrganization() {
			return organizationReference == null ? null : (WTOrganization) organizationReference.getObject();
		}

		public void setOrganization(WTOrganization organization) {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Rule algorithm that returns an Integer rather than a String, used to make getNumber reject a
	 * rule's result.
	 */
	public static class Counted implements RuleAlgorithm {
		public Object calculate(Object[] args, WTContainerRef container) {
			return args.length;
		}
	}

	/**
	 * Stores a named container and, when an algorithm is given, an init rule for Owned's "number"
	 * attribute with that algorithm and arguments; a null algorithm leaves the container with no
	 * numbering rule.
	 */
	private static WTContainerRef container(String name, String algorithm, Object... args) throws WTException {
		WTContainerRef ref = WTContainerRef.newWTContainerRef((WTContainer) PersistenceHelper.manager.store(WTContainer.newWTContainer(name)));
		if (algorithm != null)
			PersistenceHelper.manager.store(InitRule.newInitRule(Owned.class.getName(), ref, new AttributeValues(new AttrValue("number", algorithm, args))));
		return ref;
	}

	private static Owned owned(WTOrganization organization) throws WTException {
		Owned owned = new Owned();
		if (organization != null)
			owned.organizationReference = WTPrincipalReference.newWTPrincipalReference(organization);
		return owned;
	}

	@Test
	public void numbersAreBuiltFromTemplatesAndTheStoredSequence() throws Exception {
		// The first draw of "parts" here yields 1, padded with '0' to width 6, giving "000001"
		// between the literal prefix and suffix.
		assertEquals("PN-000001-A", EnterpriseHelper.getNumber("PN-" + GEN + "parts:6:0}-A"));
		// Each token draws separately: "parts" gives 2 padded with 'x' to "x2", and a fresh
		// "bolts" gives 1 padded to "01".
		assertEquals("x201", EnterpriseHelper.getNumber(GEN + "parts:2:x}" + GEN + "bolts:2:0}"));
		// Array elements are concatenated in order: "PN-", then "parts" drawn as 3 and padded to
		// "003", then the integer 7.
		assertEquals("PN-0037", EnterpriseHelper.getNumber(new Object[] { "PN-", GEN + "parts:3:0}", 7 }));
		// Width 0 applies no padding, so the fifth-from-start draw, 4, appears as is.
		assertEquals("PN-4", EnterpriseHelper.getNumber(new Object[] { "PN-", GEN + "parts:0:0}" }));
		assertEquals("", EnterpriseHelper.getNumber(""));
		assertNull(EnterpriseHelper.getNumber(new Object[0]));

		// the sequence sits in the datastore, and a rolled back draw is given again
		Transaction transaction = new Transaction();
		transaction.start();
		// Inside the transaction, "parts" advances to 5.
		assertEquals("5", NumberSequence.generateValue("parts"));
		transaction.rollback();
		// After the rollback, the next draw returns 5 again, because the sequence value lives in
		// the datastore and the rollback undid its increment.
		assertEquals("5", NumberSequence.generateValue("parts"));

		try {
			// A nested array among the values is refused with IllegalArgumentException rather than
			// flattened.
			EnterpriseHelper.getNumber(new Object[] { "PN-", new Object[] { "1" } });
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("Cannot pass Object[] as one of the argument values", e.getMessage());
		}
		try {
			// An unknown generator class surfaces as a WTException that wraps the
			// ClassNotFoundException.
			EnterpriseHelper.getNumber("{GEN:no.Such:parts:3:0}");
			fail();
		} catch (WTException e) {
			assertTrue(e.getCause() instanceof ClassNotFoundException);
		}
	}

	@Test
	public void autonumberingFollowsTheRulesAndTheOrganization() throws Exception {
		WTContainerRef numbered = container("Numbered", Concatenate.class.getName(), "PN-", "7");
		Owned unowned = owned(null);
		assertTrue(EnterpriseHelper.isAutoNumber(unowned, numbered));
		// The Concatenate rule joins its two arguments, "PN-" and "7".
		assertEquals("PN-7", EnterpriseHelper.getNumber(unowned, numbered));
		assertTrue(EnterpriseHelper.isAutoNumber(Owned.class, numbered, null));

		WTContainerRef manual = container("Manual", null);
		assertFalse(EnterpriseHelper.isAutoNumber(unowned, manual));
		assertNull(EnterpriseHelper.getNumber(unowned, manual));

		// an external organization's objects are numbered by hand; the default and internal ones' by the rule
		WTOrganization external = (WTOrganization) PersistenceHelper.manager.store(WTOrganization.newWTOrganization("Supplier"));
		WTOrganization internal = (WTOrganization) PersistenceHelper.manager.store(WTOrganization.newWTOrganization("Plant"));
		// Plant differs from Supplier only in having its organization container looked up here,
		// and the assertions below treat it as internal.
		WTContainerHelper.service.getOrgContainer(internal);
		assertFalse(EnterpriseHelper.isAutoNumber(owned(external), numbered, null));
		// An organization passed explicitly governs the result even though the object itself has
		// no owner.
		assertFalse(EnterpriseHelper.isAutoNumber(unowned, numbered, external));
		assertTrue(EnterpriseHelper.isAutoNumber(owned(internal), numbered, null));
		// The site organization comes from the organization container of the classic container.
		WTOrganization site = WTContainerHelper.service.getOrgContainer(WTContainerHelper.service.getClassicRef().getContainer()).getOrganization();
		assertTrue(EnterpriseHelper.isAutoNumber(owned(site), numbered, null));

		try {
			EnterpriseHelper.isAutoNumber(unowned, (WTContainerRef) null);
			fail();
		} catch (NullPointerException e) {
		}
		try {
			// Counted returns 1 for the single argument, an Integer, so getNumber throws.
			EnterpriseHelper.getNumber(unowned, container("Counted", Counted.class.getName(), "a"));
			fail();
		} catch (WTException e) {
			assertEquals("Rule returned null or some non-string object.", e.getMessage());
		}
	}

	@Test
	public void switchesAndTheCopyLinkMap() throws Exception {
		assertTrue(EnterpriseHelper.service instanceof StandardEnterpriseService);

		// Creating the organization container gives the preference below a container to be stored
		// on.
		OrgContainer org = WTContainerHelper.service.getOrgContainer((WTOrganization) PersistenceHelper.manager.store(WTOrganization.newWTOrganization("Multi")));
		assertFalse(EnterpriseHelper.isMultiOwnerEnabled(org));
		PersistenceHelper.manager.store(PreferenceValue.newPreferenceValue("allow.multiple.rep.associations", null, WTContainerRef.newWTContainerRef(org), Boolean.TRUE));
		assertTrue(EnterpriseHelper.isMultiOwnerEnabled(org));
		assertFalse(EnterpriseHelper.isMultiOwnerEnabled(null));
		// While this key is in the method context, the multi-owner check reports false even though
		// the preference is on; the finally removes it so later checks on this thread see the
		// preference again.
		MethodContext.getContext().put(EnterpriseHelper.DISABLE_MULTIOWNER_ASSOCIATIONS_KEY, "");
		try {
			assertFalse(EnterpriseHelper.isMultiOwnerEnabled(org));
		} finally {
			MethodContext.getContext().remove(EnterpriseHelper.DISABLE_MULTIOWNER_ASSOCIATIONS_KEY);
		}

		Transaction transaction = new Transaction();
		transaction.start();
		try {
			WTKeyedHashMap map = new WTKeyedHashMap();
			// A map placed in the transaction's global map is the exact instance the helper
			// returns while that transaction is active.
			Transaction.getGlobalMap().put("ORIGINAL_TO_COPY_LINK_MAP", map);
			assertSame(map, EnterpriseHelper.getOriginalToCopyLinkMap());
		} finally {
			transaction.rollback();
		}
		assertTrue(EnterpriseHelper.getOriginalToCopyLinkMap().isEmpty());
		// Outside a transaction, each call returns a new empty map rather than a shared one.
		assertNotSame(EnterpriseHelper.getOriginalToCopyLinkMap(), EnterpriseHelper.getOriginalToCopyLinkMap());

		assertFalse(EnterpriseHelper.isConfigmgmtHiddenFeaturesEnabled());
		// The hidden-features switch is read from the server properties; the finally sets it back
		// to false so other tests see it off.
		WTProperties.getServerProperties().setProperty("enableConfigmgmtHiddenFeatures", "TRUE");
		try {
			assertTrue(EnterpriseHelper.isConfigmgmtHiddenFeaturesEnabled());
		} finally {
			WTProperties.getServerProperties().setProperty("enableConfigmgmtHiddenFeatures", "false");
		}
	}
}
