/*
 * Parses and rebuilds a copy relationship rule of four delimited fields, keeping the rule class,
 * the related class and one role. The string form rejoins these with the current CopyMultiRules
 * delimiter, and clone returns a shallow copy.
 */
package wt.enterprise;

import java.io.Serializable;

import wt.util.WTException;

/**
 * A relationship rule of a multi-object copy, written "class,Relationship,related class,role" with
 * the delimiter of CopyMultiRules; it holds one role.
 */
public class CopyMultiRule implements Serializable, Cloneable {
	static final long serialVersionUID = 1;
	private Class ruleClass;
	private Class relatedClass;
	private String role;

	public CopyMultiRule(CopyMultiRules rules, String text) throws WTException {
		String[] fields = CopyRule.fields(text);
		// Exactly four fields are required, with the relationship marker second; anything else is
		// rejected. The class names in the first and third fields are resolved by CopyRule.
		if (fields.length != 4 || !CopyRule.RELATIONSHIP.equals(fields[1]))
			throw new WTException("Invalid copy multi rule: " + text);
		ruleClass = CopyRule.ruleClass(fields[0]);
		relatedClass = CopyRule.ruleClass(fields[2]);
		role = fields[3];
	}

	public CopyMultiRule(CopyMultiRules rules, Class ruleClass, String ruleName, Class relatedClass, String role) {
		this.ruleClass = ruleClass;
		this.relatedClass = relatedClass;
		this.role = role;
	}

	public Class getRuleClass() {
		return ruleClass;
	}

	public Class getRelatedClass() {
		return relatedClass;
	}

	public String getRelationshipRole() {
		return role;
	}

	public void setRelationshipRole(Class relatedClass, String role) {
		this.role = role;
	}

	public String getRuleString() {
		String delimiter = CopyMultiRules.getRuleDelimiter();
		// Rebuilds the text in the order the parsing constructor reads it, so parsing the result
		// with the same delimiter gives the same classes and role.
		return ruleClass.getName() + delimiter + CopyRule.RELATIONSHIP + delimiter + relatedClass.getName() + delimiter + role;
	}

	public String toString() {
		return getRuleString();
	}

	public CopyMultiRule clone() {
		try {
			return (CopyMultiRule) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
