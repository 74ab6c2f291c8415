/*
 * Holds the master data of a choice rule: a required uppercased number, a local flag, an optional
 * rule type and a container reference. numberValidate is shared by the setter and checkAttributes,
 * so a number is checked both when it is set and again before save. The stream form carries the
 * rule type as its string value and the database form as a string column, each converted back into
 * a ChoiceRuleType on read.
 */
package com.lorlevik.windchill.option.model;

import java.beans.PropertyChangeEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Locale;

import wt.enterprise.Master;
import wt.fc.EnumeratedTypeUtil;
import wt.fc.InvalidAttributeException;
import wt.fc.PersistenceHelper;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.introspection.PropertyDisplayName;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.ufid.Federatable;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

/** Generated base of ChoiceRuleMaster: the rule's number, whether it is local, and its type. */
public abstract class _ChoiceRuleMaster extends Master implements Federatable, WTContained, Externalizable {
	static final long serialVersionUID = 1;
	static final String CLASSNAME = ChoiceRuleMaster.class.getName();
	public static final String NUMBER = "number";
	public static final String LOCAL = "local";
	public static final String RULE_TYPE = "ruleType";
	public static final String CONTAINER_REFERENCE = "containerReference";
	/**
	 * This class's own cache; below 1 means the limit has not been looked up.
	 */
	static int NUMBER_UPPER_LIMIT = -1;
	String number;
	/**
	 * False for a new master; no check ties it to any other property.
	 */
	boolean local = false;
	ChoiceRuleType ruleType;
	WTContainerRef containerReference;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) throws WTPropertyVetoException {
		numberValidate(number);
		// Checked first, then uppercased with Locale.ROOT, so "r-10" is stored as "R-10".
		this.number = number.toUpperCase(Locale.ROOT);
	}

	void numberValidate(String number) throws WTPropertyVetoException {
		// Null or blank numbers are refused before the limit lookup runs.
		if (number == null || number.trim().length() == 0)
			throw new WTPropertyVetoException("wt.fc.fcResource", "22", new Object[] { new PropertyDisplayName(CLASSNAME, NUMBER) },
					new PropertyChangeEvent(this, NUMBER, this.number, number));
		// Looked up once per class load; later calls reuse the cached value.
		if (NUMBER_UPPER_LIMIT < 1) {
			try {
				NUMBER_UPPER_LIMIT = (Integer) WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor(NUMBER).getValue("UpperLimit");
			} catch (WTIntrospectionException e) {
				// Introspection failure caches a limit of 200 for this class, separate from the
				// ChoiceMaster cache.
				NUMBER_UPPER_LIMIT = 200;
			}
		}
		// The reported limit is the smaller of the cached limit and the database character
		// maximum.
		if (!PersistenceHelper.checkStoredLength(number, NUMBER_UPPER_LIMIT, true))
			throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20", new Object[] { new PropertyDisplayName(CLASSNAME, NUMBER), String.valueOf(Math.min(NUMBER_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR)) },
					new PropertyChangeEvent(this, NUMBER, this.number, number));
	}

	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) throws WTPropertyVetoException {
		this.local = local;
	}

	public ChoiceRuleType getRuleType() {
		return ruleType;
	}

	public void setRuleType(ChoiceRuleType ruleType) throws WTPropertyVetoException {
		// Null is allowed; it is stored as a null column and read back as null.
		this.ruleType = ruleType;
	}

	public WTContainerRef getContainerReference() {
		return containerReference;
	}

	public void setContainerReference(WTContainerRef containerReference) throws WTPropertyVetoException {
		this.containerReference = containerReference;
	}

	public WTContainer getContainer() {
		return containerReference == null ? null : containerReference.getContainer();
	}

	public void setContainer(WTContainer container) throws WTPropertyVetoException {
		try {
			setContainerReference(container == null ? null : WTContainerRef.newWTContainerRef(container));
		} catch (WTException e) {
			throw new WTPropertyVetoException(e, "Could not construct reference to container",
					new PropertyChangeEvent(this, "container", getContainer(), container));
		}
	}

	public void checkAttributes() throws InvalidAttributeException {
		super.checkAttributes();
		try {
			// Re-checks the current number so a master read or built without the setter still
			// needs a valid one.
			numberValidate(number);
		} catch (WTPropertyVetoException e) {
			throw new InvalidAttributeException(e);
		}
	}

	public static final long EXTERNALIZATION_VERSION_UID = 8314120693550217496L;

	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
		output.writeObject(containerReference);
		output.writeBoolean(local);
		output.writeObject(number);
		// The type travels as its string value; null stays null in the stream.
		output.writeObject(ruleType == null ? null : ruleType.getStringValue());
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		long ver = input.readLong();
		if (ver != EXTERNALIZATION_VERSION_UID)
			throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver
					+ " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
		super.readExternal(input);
		containerReference = (WTContainerRef) input.readObject();
		local = input.readBoolean();
		number = (String) input.readObject();
		// Turns the written string back into a ChoiceRuleType.
		ruleType = (ChoiceRuleType) EnumeratedTypeUtil.toEnumeratedType((String) input.readObject());
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.writeObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
		pstore.setBoolean(LOCAL, local);
		pstore.setString(NUMBER, number);
		// A null type is stored as a null column.
		pstore.setString(RULE_TYPE, ruleType == null ? null : ruleType.toString());
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		containerReference = (WTContainerRef) pstore.readObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
		local = pstore.getBoolean(LOCAL);
		number = pstore.getString(NUMBER);
		String type = pstore.getString(RULE_TYPE);
		// Unlike the ChoiceMaster data type, a missing rule type stays null rather than taking a
		// default.
		ruleType = type == null ? null : ChoiceRuleType.toChoiceRuleType(type);
	}
}
