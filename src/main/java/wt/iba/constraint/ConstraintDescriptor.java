/*
 * Holds a constraint's display name and description, fixed at construction, and a group label that
 * can change later but is capped at GROUP_LABEL_UPPER_LIMIT characters.
 */
package wt.iba.constraint;

import java.beans.PropertyChangeEvent;
import java.io.Serializable;

import wt.introspection.PropertyDisplayName;
import wt.util.WTPropertyVetoException;

/** What a constraint says about an attribute definition, as shown to users, with the label of its group. */
public class ConstraintDescriptor implements Serializable {
	static final long serialVersionUID = 1;
	private static final String CLASSNAME = ConstraintDescriptor.class.getName();
	private static final int GROUP_LABEL_UPPER_LIMIT = 200;
	private final String displayName;
	private final String description;
	private String groupLabel;

	public ConstraintDescriptor(String displayName, String description) {
		this.displayName = displayName;
		this.description = description;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getDescription() {
		return description;
	}

	public String getGroupLabel() {
		return groupLabel;
	}

	public void setGroupLabel(String groupLabel) throws WTPropertyVetoException {
		// Null is accepted; a label of 201 characters is refused with introspectionResource key
		// "20" and the field keeps its old value, while 200 characters pass.
		if (groupLabel != null && groupLabel.length() > GROUP_LABEL_UPPER_LIMIT)
			throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20",
					new Object[] { new PropertyDisplayName(CLASSNAME, "groupLabel"), String.valueOf(GROUP_LABEL_UPPER_LIMIT) },
					new PropertyChangeEvent(this, "groupLabel", this.groupLabel, groupLabel));
		this.groupLabel = groupLabel;
	}
}
