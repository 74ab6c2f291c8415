package wt.enterprise;

import java.io.Serializable;
import java.util.Vector;

/** The copy rules of one class: at most one of each kind, and one relationship rule per related class. */
public class CopyRuleSet implements Serializable, Cloneable {
	static final long serialVersionUID = 1;
	private Vector<CopyRule> rules = new Vector<CopyRule>();

	public CopyRuleSet(CopyRules copyRules, CopyRule rule) {
		addRuleToSet(rule);
	}

	/** A later rule of a kind takes the value of an earlier one; relationship roles add up. */
	public void addRuleToSet(CopyRule rule) {
		CopyRule same = rule.isRelationship() ? getRelationshipRule(rule.getRelatedClass()) : getRule(rule.getRuleName());
		if (same == null)
			rules.add(rule);
		else if (rule.isRelationship())
			for (Object role : rule.getRelationshipRoles())
				same.addRelationshipRole(rule.getRelatedClass(), (String) role);
		else
			same.setValue(rule.getValue());
	}

	private CopyRule getRule(String name) {
		for (CopyRule rule : rules)
			if (rule.getRuleName().equals(name))
				return rule;
		return null;
	}

	public CopyRule getMadeFromRule() {
		return getRule(CopyRule.MADEFROM);
	}

	public CopyRule getContentRule() {
		return getRule(CopyRule.CONTENT);
	}

	public boolean getMadeFromValue() {
		CopyRule rule = getMadeFromRule();
		return rule == null || rule.getValue();
	}

	public boolean getContentValue() {
		CopyRule rule = getContentRule();
		return rule == null || rule.getValue();
	}

	public boolean getAllowMergeValue() {
		CopyRule rule = getRule(CopyRule.ALLOWMERGE);
		return rule != null && rule.getValue();
	}

	public Vector getRelationships() {
		Vector<CopyRule> found = new Vector<CopyRule>();
		for (CopyRule rule : rules)
			if (rule.isRelationship())
				found.add(rule);
		return found;
	}

	public CopyRule getRelationshipRule(Class relatedClass) {
		for (CopyRule rule : rules)
			if (rule.isRelationship() && rule.getRelatedClass() == relatedClass)
				return rule;
		return null;
	}

	/** Whether a rule for the related class, or for a class above it, names the role. */
	public boolean getRelationshipValue(Class relatedClass, String role) {
		for (CopyRule rule : rules)
			if (rule.isRelationship() && rule.getRelatedClass().isAssignableFrom(relatedClass) && rule.getRelationshipRoles().contains(role))
				return true;
		return false;
	}

	public Vector getRelationshipRoles(Class relatedClass) {
		CopyRule rule = getRelationshipRule(relatedClass);
		return rule == null ? null : rule.getRelationshipRoles();
	}

	public void removeRelationships() {
		rules.removeAll(getRelationships());
	}

	public CopyRuleSet clone() {
		try {
			CopyRuleSet set = (CopyRuleSet) super.clone();
			set.rules = new Vector<CopyRule>();
			for (CopyRule rule : rules)
				set.rules.add(rule.clone());
			return set;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
