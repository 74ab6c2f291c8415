/*
 * Parses, holds and prints one copy rule of a class. The text constructor splits a rule line on
 * the configured delimiter and loads the named classes. It then either reads a true/false value or
 * collects relationship roles, while the other two constructors set the same state directly.
 * toString writes the rule back in the form the text constructor reads, and clone gives a copy
 * with its own role list.
 */
package wt.enterprise;

import java.io.Serializable;
import java.util.Vector;
import java.util.regex.Pattern;

import wt.util.WTException;

/**
 * One copy rule of a class, written "class,MadeFrom,true", "class,Content,false",
 * "class,AllowMerge,true" or "class,Relationship,related class,role[,role...]" (the delimiter is
 * the setting wt.enterprise.copyRuleDelimiter).
 */
public class CopyRule implements Serializable, Cloneable {
	static final long serialVersionUID = 1;
	static final String MADEFROM = "MadeFrom";
	static final String CONTENT = "Content";
	static final String RELATIONSHIP = "Relationship";
	static final String ALLOWMERGE = "AllowMerge";
	private Class ruleClass;
	private String ruleName;
	private boolean value;
	private Class relatedClass;
	private Vector<String> roles = new Vector<String>();

	public CopyRule(CopyRules rules, String text) throws WTException {
		// Fields are trimmed, and text with fewer than three, such as "A,MadeFrom", is rejected
		// before any class is loaded.
		String[] fields = fields(text);
		if (fields.length < 3)
			throw new WTException("Invalid copy rule: " + text);
		ruleClass = ruleClass(fields[0]);
		ruleName = fields[1];
		// A relationship needs at least one role after the related class: "A,Relationship,B" has
		// three fields, fails this test and the next one, and is rejected.
		if (RELATIONSHIP.equals(ruleName) && fields.length > 3) {
			relatedClass = ruleClass(fields[2]);
			for (int i = 3; i < fields.length; i++)
				addRelationshipRole(relatedClass, fields[i]);
		} else if ((MADEFROM.equals(ruleName) || CONTENT.equals(ruleName) || ALLOWMERGE.equals(ruleName)) && fields.length == 3
				&& (fields[2].equalsIgnoreCase("true") || fields[2].equalsIgnoreCase("false")))
			value = Boolean.parseBoolean(fields[2]);
		else
			throw new WTException("Invalid copy rule: " + text);
	}

	public CopyRule(CopyRules rules, Class ruleClass, String ruleName, boolean value) {
		this.ruleClass = ruleClass;
		this.ruleName = ruleName;
		this.value = value;
	}

	public CopyRule(CopyRules rules, Class ruleClass, String ruleName, Class relatedClass, String role) {
		this.ruleClass = ruleClass;
		this.ruleName = ruleName;
		this.relatedClass = relatedClass;
		addRelationshipRole(relatedClass, role);
	}

	static String[] fields(String text) {
		// Pattern.quote matches the delimiter literally, and limit -1 keeps trailing empty fields,
		// so with a comma delimiter "A,Content,true," gives four fields and is rejected.
		String[] fields = text.split(Pattern.quote(CopyMultiRules.getRuleDelimiter()), -1);
		for (int i = 0; i < fields.length; i++)
			fields[i] = fields[i].trim();
		return fields;
	}

	static Class ruleClass(String name) throws WTException {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new WTException(e);
		}
	}

	public Class getRuleClass() {
		return ruleClass;
	}

	public String getRuleName() {
		return ruleName;
	}

	public boolean getValue() {
		return value;
	}

	public void setValue(boolean value) {
		this.value = value;
	}

	public Class getRelatedClass() {
		return relatedClass;
	}

	public Vector getRelationshipRoles() {
		// Returns a copy, so callers cannot change the roles; roles are added through
		// addRelationshipRole, which skips duplicates.
		return new Vector<String>(roles);
	}

	public void addRelationshipRole(Class relatedClass, String role) {
		if (!roles.contains(role))
			roles.add(role);
	}

	boolean isRelationship() {
		return RELATIONSHIP.equals(ruleName);
	}

	public String toString() {
		String delimiter = CopyMultiRules.getRuleDelimiter();
		// Writes the form the text constructor reads back, such as "A,Content,true" or
		// "A,Relationship,B,r1,r2".
		StringBuilder text = new StringBuilder(ruleClass.getName()).append(delimiter).append(ruleName).append(delimiter);
		if (!isRelationship())
			return text.append(value).toString();
		text.append(relatedClass.getName());
		for (String role : roles)
			text.append(delimiter).append(role);
		return text.toString();
	}

	@SuppressWarnings("unchecked")
	public CopyRule clone() {
		try {
			CopyRule rule = (CopyRule) super.clone();
			// super.clone would share the roles vector, so it is copied to keep roles added to the
			// clone out of this rule.
			rule.roles = (Vector<String>) roles.clone();
			return rule;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
