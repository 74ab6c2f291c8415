/*
 * Stores one set of initialization rules for a type in a container as a persistent object.
 * newInitRule runs initialize and then sets the type name, the container reference and the
 * AttributeValues, which have getters only. After the superclass state, the store pair saves and
 * restores these three under the TYPE_NAME, CONTAINER_REFERENCE and ATTRIBUTE_VALUES names.
 */
package wt.rule.init;

import java.sql.SQLException;

import wt.fc.WTObject;
import wt.inf.container.WTContainerRef;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;

/** The initialization rules of a type in a container, as stored. */
public class InitRule extends WTObject {
	static final long serialVersionUID = 1;
	public static final String TYPE_NAME = "typeName";
	public static final String CONTAINER_REFERENCE = "containerReference";
	public static final String ATTRIBUTE_VALUES = "attributeValues";
	String typeName;
	WTContainerRef containerReference;
	AttributeValues attributeValues;

	public static InitRule newInitRule(String typeName, WTContainerRef containerReference, AttributeValues attributeValues) throws WTException {
		InitRule rule = new InitRule();
		// initialize runs before the fields are assigned, so the values passed in are what the new
		// rule holds.
		rule.initialize();
		rule.typeName = typeName;
		rule.containerReference = containerReference;
		rule.attributeValues = attributeValues;
		return rule;
	}

	public String getTypeName() {
		return typeName;
	}

	public WTContainerRef getContainerReference() {
		return containerReference;
	}

	public AttributeValues getAttributeValues() {
		return attributeValues;
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.setString(TYPE_NAME, typeName);
		pstore.writeObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
		// The whole AttributeValues, both rule lists with their arguments, is saved as one value,
		// so readExternal brings both lists back together.
		pstore.writeObject(ATTRIBUTE_VALUES, attributeValues, AttributeValues.class, false);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		typeName = pstore.getString(TYPE_NAME);
		containerReference = (WTContainerRef) pstore.readObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
		attributeValues = (AttributeValues) pstore.readObject(ATTRIBUTE_VALUES, attributeValues, AttributeValues.class, false);
	}
}
