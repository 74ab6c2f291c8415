/*
 * Holds a constraint definition's optional load id and three required references, to the rule, the
 * attribute and the context, with typed accessors and two saved forms: an object stream and a
 * datastore record. Each typed setter wraps its object in a reference and hands it to the
 * reference setter, which refuses null, so a reference cannot be cleared once set. checkAttributes
 * repeats the null checks for an instance whose references were never set. The load id is checked
 * for stored length against a limit that is looked up once and cached in a static field. Each
 * save-and-restore pair must read fields in the order it writes them.
 */
package com.lorlevik.core.lwc.server;

import java.beans.PropertyChangeEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;

import wt.access.PolicyAccessControlled;
import wt.fc.InvalidAttributeException;
import wt.fc.ObjectReference;
import wt.fc.PersistenceHelper;
import wt.fc.WTObject;
import wt.introspection.PropertyDisplayName;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

/** Generated base of LWCConstraintDefinition: the load id and the required rule, attribute and context keys. */
public abstract class _LWCConstraintDefinition extends WTObject implements PolicyAccessControlled, LWCPropertiesHolder, Externalizable {
	static final long serialVersionUID = 1;
	static final String CLASSNAME = LWCConstraintDefinition.class.getName();
	public static final String LOAD_ID = "loadID";
	public static final String RULE = "rule";
	public static final String RULE_REFERENCE = "ruleReference";
	public static final String ATTRIBUTE = "attribute";
	public static final String ATTRIBUTE_REFERENCE = "attributeReference";
	public static final String CONTEXT = "context";
	public static final String CONTEXT_REFERENCE = "contextReference";
	/**
	 * -1 marks the limit as not looked up yet. loadIDValidate fills it on first use, and every
	 * instance shares the value.
	 */
	static int LOAD_ID_UPPER_LIMIT = -1;
	String loadID;
	ObjectReference ruleReference;
	ObjectReference attributeReference;
	ObjectReference contextReference;

	public String getLoadID() {
		return loadID;
	}

	public void setLoadID(String loadID) throws WTPropertyVetoException {
		loadIDValidate(loadID);
		this.loadID = loadID;
	}

	void loadIDValidate(String loadID) throws WTPropertyVetoException {
		// Any value below 1 counts as not loaded, so a lookup that gives 0 is tried again on the
		// next call.
		if (LOAD_ID_UPPER_LIMIT < 1) {
			try {
				LOAD_ID_UPPER_LIMIT = (Integer) WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor(LOAD_ID).getValue("UpperLimit");
			} catch (WTIntrospectionException e) {
				// If the class or its property cannot be introspected, 200 is used as the limit.
				LOAD_ID_UPPER_LIMIT = 200;
			}
		}
		// A null load id passes. The message reports the smaller of the limit and the largest
		// string a column holds in characters, which is the maximum SQL string size divided by the
		// maximum bytes per character.
		if (loadID != null && !PersistenceHelper.checkStoredLength(loadID, LOAD_ID_UPPER_LIMIT, true))
			throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20", new Object[] { new PropertyDisplayName(CLASSNAME, LOAD_ID), String.valueOf(Math.min(LOAD_ID_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR)) },
					new PropertyChangeEvent(this, LOAD_ID, this.loadID, loadID));
	}

	public LWCConstraintRuleDefinition getRule() {
		// Gives null when no reference is set; otherwise gives the referenced object cast to the
		// rule type.
		return ruleReference == null ? null : (LWCConstraintRuleDefinition) ruleReference.getObject();
	}

	public void setRule(LWCConstraintRuleDefinition rule) throws WTPropertyVetoException, WTException {
		// Passing null yields a null reference, which setRuleReference refuses, so the rule cannot
		// be cleared this way either.
		setRuleReference(rule == null ? null : ObjectReference.newObjectReference(rule));
	}

	public ObjectReference getRuleReference() {
		return ruleReference;
	}

	public void setRuleReference(ObjectReference ruleReference) throws WTPropertyVetoException {
		required(RULE, this.ruleReference, ruleReference);
		this.ruleReference = ruleReference;
	}

	public LWCAttributeDefinition getAttribute() {
		return attributeReference == null ? null : (LWCAttributeDefinition) attributeReference.getObject();
	}

	public void setAttribute(LWCAttributeDefinition attribute) throws WTPropertyVetoException, WTException {
		setAttributeReference(attribute == null ? null : ObjectReference.newObjectReference(attribute));
	}

	public ObjectReference getAttributeReference() {
		return attributeReference;
	}

	public void setAttributeReference(ObjectReference attributeReference) throws WTPropertyVetoException {
		required(ATTRIBUTE, this.attributeReference, attributeReference);
		this.attributeReference = attributeReference;
	}

	public LWCAbstractAttributeTemplate getContext() {
		return contextReference == null ? null : (LWCAbstractAttributeTemplate) contextReference.getObject();
	}

	public void setContext(LWCAbstractAttributeTemplate context) throws WTPropertyVetoException, WTException {
		setContextReference(context == null ? null : ObjectReference.newObjectReference(context));
	}

	public ObjectReference getContextReference() {
		return contextReference;
	}

	public void setContextReference(ObjectReference contextReference) throws WTPropertyVetoException {
		required(CONTEXT, this.contextReference, contextReference);
		this.contextReference = contextReference;
	}

	/** Refuses a missing value of a required key, named by its role. */
	void required(String role, Object old, Object value) throws WTPropertyVetoException {
		if (value == null)
			throw new WTPropertyVetoException("wt.fc.fcResource", "22", new Object[] { new PropertyDisplayName(getConceptualClassname(), role) },
					new PropertyChangeEvent(this, role, old, value));
	}

	public void checkAttributes() throws InvalidAttributeException {
		super.checkAttributes();
		try {
			// Passes the current reference as both old and new value, so the veto event shows no
			// change. The first missing key stops the checks and is rethrown as an invalid
			// attribute.
			required(RULE, ruleReference, ruleReference);
			required(ATTRIBUTE, attributeReference, attributeReference);
			required(CONTEXT, contextReference, contextReference);
		} catch (WTPropertyVetoException e) {
			throw new InvalidAttributeException(e);
		}
	}

	public static final long EXTERNALIZATION_VERSION_UID = 4118526380937620455L;

	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
		// Fields follow the parent's data in alphabetical order: attribute, context, load id, then
		// rule. readExternal reads them in exactly this order.
		output.writeObject(attributeReference);
		output.writeObject(contextReference);
		output.writeObject(loadID);
		output.writeObject(ruleReference);
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		long ver = input.readLong();
		if (ver != EXTERNALIZATION_VERSION_UID)
			throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver
					+ " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
		// The version is checked before the parent's data, so a mismatched stream is refused
		// before anything is read into this object.
		super.readExternal(input);
		attributeReference = (ObjectReference) input.readObject();
		contextReference = (ObjectReference) input.readObject();
		loadID = (String) input.readObject();
		ruleReference = (ObjectReference) input.readObject();
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		// The datastore form carries no version number. References go under their reference keys,
		// and the load id is stored as a plain string.
		pstore.writeObject(ATTRIBUTE_REFERENCE, attributeReference, ObjectReference.class, true);
		pstore.writeObject(CONTEXT_REFERENCE, contextReference, ObjectReference.class, true);
		pstore.setString(LOAD_ID, loadID);
		pstore.writeObject(RULE_REFERENCE, ruleReference, ObjectReference.class, true);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		// Reads the same keys, in the same order, that the datastore writeExternal writes.
		attributeReference = (ObjectReference) pstore.readObject(ATTRIBUTE_REFERENCE, attributeReference, ObjectReference.class, true);
		contextReference = (ObjectReference) pstore.readObject(CONTEXT_REFERENCE, contextReference, ObjectReference.class, true);
		loadID = pstore.getString(LOAD_ID);
		ruleReference = (ObjectReference) pstore.readObject(RULE_REFERENCE, ruleReference, ObjectReference.class, true);
	}
}
