package wt.enterprise;

import java.io.Serializable;
import java.util.Vector;

/** The relationship rules of one class for a multi-object copy, one per related class. */
public class CopyMultiRuleSet implements Serializable, Cloneable {
	static final long serialVersionUID = 1;
	private Vector<CopyMultiRule> rules = new Vector<CopyMultiRule>();

	public CopyMultiRuleSet(CopyMultiRules copyRules, CopyMultiRule rule) {
		addRuleToSet(rule);
	}

	/** A later rule for a related class takes the place of the earlier one's role. */
	public void addRuleToSet(CopyMultiRule rule) {
		CopyMultiRule same = getRelationshipRule(rule.getRelatedClass());
		if (same == null)
			rules.add(rule);
		else
			same.setRelationshipRole(rule.getRelatedClass(), rule.getRelationshipRole());
	}

	public Vector getRelationships() {
		return new Vector<CopyMultiRule>(rules);
	}

	public CopyMultiRule getRelationshipRule(Class relatedClass) {
		for (CopyMultiRule rule : rules)
			if (rule.getRelatedClass() == relatedClass)
				return rule;
		return null;
	}

	/** Whether the rule for the related class, or for a class above it, names the role. */
	public boolean getRelationshipValue(Class relatedClass, String role) {
		for (CopyMultiRule rule : rules)
			if (rule.getRelatedClass().isAssignableFrom(relatedClass) && rule.getRelationshipRole().equals(role))
				return true;
		return false;
	}

	public Vector getRelationshipRoles(Class relatedClass) {
		CopyMultiRule rule = getRelationshipRule(relatedClass);
		if (rule == null)
			return null;
		Vector<String> roles = new Vector<String>();
		roles.add(rule.getRelationshipRole());
		return roles;
	}

	public void removeRelationships() {
		rules.clear();
	}

	public CopyMultiRuleSet clone() {
		try {
			CopyMultiRuleSet set = (CopyMultiRuleSet) super.clone();
			set.rules = new Vector<CopyMultiRule>();
			for (CopyMultiRule rule : rules)
				set.rules.add(rule.clone());
			return set;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
