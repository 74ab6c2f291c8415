package wt.iba.definition.litedefinition;

import wt.fc.ObjectIdentifier;
import wt.lite.AbstractLiteObject;

/** A soft-attribute definition: its place in the definition hierarchy and its display name. */
public class AttributeDefDefaultView extends AbstractLiteObject {
	static final long serialVersionUID = 1;
	private final String hierarchyID;
	private final String displayName;

	public AttributeDefDefaultView(ObjectIdentifier objectID, String hierarchyID, String displayName) {
		setObjectID(objectID);
		this.hierarchyID = hierarchyID;
		this.displayName = displayName;
	}

	public String getHierarchyID() {
		return hierarchyID;
	}

	public String getDisplayName() {
		return displayName;
	}
}
