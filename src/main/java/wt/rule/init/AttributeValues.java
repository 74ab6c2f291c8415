package wt.rule.init;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The initialization rules of a type: the value rules and the constraint rules of its attributes. */
public class AttributeValues implements Serializable {
	static final long serialVersionUID = 1;
	private final List<AttrValue> attrValues = new ArrayList<AttrValue>();
	private final List<AttrConstraint> attrConstraints = new ArrayList<AttrConstraint>();

	public AttributeValues(AlgoValue... rules) {
		for (AlgoValue rule : rules) {
			if (rule instanceof AttrValue)
				attrValues.add((AttrValue) rule);
			else
				attrConstraints.add((AttrConstraint) rule);
		}
	}

	/** The value rules in the order they are applied. */
	public List<AttrValue> getAttrValues() {
		return attrValues;
	}

	public List<AttrConstraint> getAttrConstraints() {
		return attrConstraints;
	}
}
