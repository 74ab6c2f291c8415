/*
 * Holds a choice master's number, name, data type, numeric value with its precision, a quantity of
 * measure reference and its container. Number and name are required and length-limited; the limits
 * are read once from introspection metadata and cached in static fields, with fixed fallbacks. The
 * setters, checkAttributes and both serial forms work over the same fields, and the stream and
 * database forms must each read fields in the order they write them.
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
import wt.fc.ObjectReference;
import wt.fc.PersistenceHelper;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.introspection.PropertyDisplayName;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.option.ExpressionMember;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.ufid.Federatable;
import wt.units.display.QuantityOfMeasure;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

/** Generated base of ChoiceMaster: the choice's number, name, data type, numeric value and quantity of measure. */
public abstract class _ChoiceMaster extends Master implements Federatable, WTContained, ExpressionMember, RuleMember, Externalizable {
	static final long serialVersionUID = 1;
	static final String CLASSNAME = ChoiceMaster.class.getName();
	public static final String OPTION_DATA_TYPE = "optionDataType";
	public static final String DATA_VALUE = "dataValue";
	public static final String DATA_VALUE_PRECISION = "dataValuePrecision";
	public static final String NAME = "name";
	public static final String NUMBER = "number";
	public static final String QOM = "qom";
	public static final String QOM_REFERENCE = "qomReference";
	public static final String CONTAINER_REFERENCE = "containerReference";
	/**
	 * A value below 1 means not yet looked up; nameLimit and numberLimit fill these on first use.
	 */
	static int NAME_UPPER_LIMIT = -1;
	static int NUMBER_UPPER_LIMIT = -1;
	/**
	 * Defaults to STRING, and a null type read from the database is turned back into STRING.
	 */
	OptionDataType optionDataType = OptionDataType.STRING;
	double dataValue;
	/**
	 * Not checked here; it and dataValue default to 0 for a new master.
	 */
	int dataValuePrecision;
	String name;
	String number;
	ObjectReference qomReference;
	WTContainerRef containerReference;

	public OptionDataType getOptionDataType() {
		return optionDataType;
	}

	public void setOptionDataType(OptionDataType optionDataType) throws WTPropertyVetoException {
		this.optionDataType = optionDataType;
	}

	public double getDataValue() {
		return dataValue;
	}

	public void setDataValue(double dataValue) throws WTPropertyVetoException {
		this.dataValue = dataValue;
	}

	public int getDataValuePrecision() {
		return dataValuePrecision;
	}

	public void setDataValuePrecision(int dataValuePrecision) throws WTPropertyVetoException {
		this.dataValuePrecision = dataValuePrecision;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) throws WTPropertyVetoException {
		// Validation sees the raw value; a rejected value leaves the old name unchanged.
		validate(NAME, nameLimit(), this.name, name);
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) throws WTPropertyVetoException {
		validate(NUMBER, numberLimit(), this.number, number);
		// Uppercased with Locale.ROOT after the check, so "ab-12" is stored as "AB-12" whatever
		// the default locale is.
		this.number = number.toUpperCase(Locale.ROOT);
	}

	static int nameLimit() {
		// Looked up lazily and cached; if the lookup throws, 500 is cached, and no further lookup
		// is tried.
		if (NAME_UPPER_LIMIT < 1)
			NAME_UPPER_LIMIT = upperLimit(NAME, 500);
		return NAME_UPPER_LIMIT;
	}

	static int numberLimit() {
		// Same caching as nameLimit, with a fallback of 40.
		if (NUMBER_UPPER_LIMIT < 1)
			NUMBER_UPPER_LIMIT = upperLimit(NUMBER, 40);
		return NUMBER_UPPER_LIMIT;
	}

	static int upperLimit(String property, int fallback) {
		try {
			// Reads the UpperLimit value from the property descriptor of ChoiceMaster, not of this
			// base class.
			return (Integer) WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor(property).getValue("UpperLimit");
		} catch (WTIntrospectionException e) {
			return fallback;
		}
	}

	/** Refuses a missing or too long value of a required property. */
	void validate(String property, int limit, String old, String value) throws WTPropertyVetoException {
		// Null, empty and all-whitespace values are all refused before any length check.
		if (value == null || value.trim().length() == 0)
			throw new WTPropertyVetoException("wt.fc.fcResource", "22", new Object[] { new PropertyDisplayName(CLASSNAME, property) },
					new PropertyChangeEvent(this, property, old, value));
		// The limit reported in the message is the smaller of the property limit and
		// DB_MAX_SQL_STRING_SIZE divided by DB_MAX_BYTES_PER_CHAR; for example, if that quotient
		// were 1000 and the limit 40, it would report 40.
		if (!PersistenceHelper.checkStoredLength(value, limit, true))
			throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20", new Object[] { new PropertyDisplayName(CLASSNAME, property), String.valueOf(Math.min(limit, PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR)) },
					new PropertyChangeEvent(this, property, old, value));
	}

	public QuantityOfMeasure getQom() {
		// Returns null when no reference is set; otherwise resolves it.
		return qomReference == null ? null : (QuantityOfMeasure) qomReference.getObject();
	}

	public void setQom(QuantityOfMeasure qom) throws WTPropertyVetoException, WTException {
		// Passing null clears the reference; no check requires a quantity of measure, even for
		// NUMERIC data.
		setQomReference(qom == null ? null : ObjectReference.newObjectReference(qom));
	}

	public ObjectReference getQomReference() {
		return qomReference;
	}

	public void setQomReference(ObjectReference qomReference) throws WTPropertyVetoException {
		this.qomReference = qomReference;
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
			// A WTException while building the reference is turned into a veto so this setter
			// keeps the setter's signature.
			setContainerReference(container == null ? null : WTContainerRef.newWTContainerRef(container));
		} catch (WTException e) {
			throw new WTPropertyVetoException(e, "Could not construct reference to container",
					new PropertyChangeEvent(this, "container", getContainer(), container));
		}
	}

	public void checkAttributes() throws InvalidAttributeException {
		super.checkAttributes();
		try {
			// Passing the current value as both old and new applies the setter rules to state read
			// from storage or never set.
			validate(NAME, nameLimit(), name, name);
			validate(NUMBER, numberLimit(), number, number);
		} catch (WTPropertyVetoException e) {
			throw new InvalidAttributeException(e);
		}
	}

	public static final long EXTERNALIZATION_VERSION_UID = -4526693217802140871L;

	/**
	 * The order is marker, superclass, then container, value, precision, name, number, type and
	 * qom; readExternal must read in exactly this order.
	 */
	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
		output.writeObject(containerReference);
		output.writeDouble(dataValue);
		output.writeInt(dataValuePrecision);
		output.writeObject(name);
		output.writeObject(number);
		// The type goes into the stream as its string value and is turned back into a type on
		// read.
		output.writeObject(optionDataType == null ? null : optionDataType.getStringValue());
		output.writeObject(qomReference);
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		long ver = input.readLong();
		if (ver != EXTERNALIZATION_VERSION_UID)
			throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver
					+ " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
		super.readExternal(input);
		containerReference = (WTContainerRef) input.readObject();
		dataValue = input.readDouble();
		dataValuePrecision = input.readInt();
		name = (String) input.readObject();
		number = (String) input.readObject();
		// Converted back from the string written in writeExternal.
		optionDataType = (OptionDataType) EnumeratedTypeUtil.toEnumeratedType((String) input.readObject());
		qomReference = (ObjectReference) input.readObject();
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.writeObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
		pstore.setDouble(DATA_VALUE, dataValue);
		pstore.setInt(DATA_VALUE_PRECISION, dataValuePrecision);
		pstore.setString(NAME, name);
		pstore.setString(NUMBER, number);
		// Null is stored when the type is null; the read below maps that back to STRING.
		pstore.setString(OPTION_DATA_TYPE, optionDataType == null ? null : optionDataType.toString());
		pstore.writeObject(QOM_REFERENCE, qomReference, ObjectReference.class, true);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		containerReference = (WTContainerRef) pstore.readObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
		dataValue = pstore.getDouble(DATA_VALUE);
		dataValuePrecision = pstore.getInt(DATA_VALUE_PRECISION);
		name = pstore.getString(NAME);
		number = pstore.getString(NUMBER);
		String type = pstore.getString(OPTION_DATA_TYPE);
		// A missing type column yields STRING, the same default as a new master.
		optionDataType = type == null ? OptionDataType.STRING : OptionDataType.toOptionDataType(type);
		qomReference = (ObjectReference) pstore.readObject(QOM_REFERENCE, qomReference, ObjectReference.class, true);
	}
}
