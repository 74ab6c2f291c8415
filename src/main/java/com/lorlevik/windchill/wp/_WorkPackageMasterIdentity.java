/*
 * Carries the name and number of a work package master identity and length-checks each before
 * assigning it; unlike the master, this class accepts a null or blank number. Each setter caches
 * its limit in a static field on first use through upperLimit, falling back to 128 for name and 32
 * for number, and both setters share lengthValidate. The serialized form is a stamp, the
 * superclass state, the name and then the number.
 */
package com.lorlevik.windchill.wp;

import java.beans.PropertyChangeEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import wt.fc.IdentificationObject;
import wt.fc.PersistenceHelper;
import wt.inf.container.WTContainerNamespace;
import wt.introspection.PropertyDisplayName;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.org.OrganizationOwnedIdentificationObjectNamespace;
import wt.util.WTPropertyVetoException;

/** Generated base of WorkPackageMasterIdentity: the name and number it carries to its master. */
public abstract class _WorkPackageMasterIdentity extends IdentificationObject implements WTContainerNamespace, OrganizationOwnedIdentificationObjectNamespace, Externalizable {
	static final long serialVersionUID = 1;
	static final String CLASSNAME = WorkPackageMasterIdentity.class.getName();
	public static final String NAME = "name";
	public static final String NUMBER = "number";
	static int NAME_UPPER_LIMIT = -1;
	static int NUMBER_UPPER_LIMIT = -1;
	String name;
	String number;

	public String getName() {
		return name;
	}

	public void setName(String name) throws WTPropertyVetoException {
		// The limit is looked up once and shared by all instances; a result below 1 is looked up
		// again on the next call.
		if (NAME_UPPER_LIMIT < 1)
			NAME_UPPER_LIMIT = upperLimit(NAME, 128);
		lengthValidate(NAME, NAME_UPPER_LIMIT, this.name, name);
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) throws WTPropertyVetoException {
		if (NUMBER_UPPER_LIMIT < 1)
			NUMBER_UPPER_LIMIT = upperLimit(NUMBER, 32);
		lengthValidate(NUMBER, NUMBER_UPPER_LIMIT, this.number, number);
		this.number = number;
	}

	/**
	 * Reads the UpperLimit value that introspection holds for the property of this class; the
	 * fallback covers only WTIntrospectionException.
	 */
	static int upperLimit(String property, int fallback) {
		try {
			return (Integer) WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor(property).getValue("UpperLimit");
		} catch (WTIntrospectionException e) {
			return fallback;
		}
	}

	void lengthValidate(String property, int limit, String old, String value) throws WTPropertyVetoException {
		// A null value passes. The message's figure is the smaller of limit and
		// DB_MAX_SQL_STRING_SIZE / DB_MAX_BYTES_PER_CHAR, and old only fills the change event.
		if (value != null && !PersistenceHelper.checkStoredLength(value, limit, true))
			throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20", new Object[] { new PropertyDisplayName(CLASSNAME, property), String.valueOf(Math.min(limit, PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR)) },
					new PropertyChangeEvent(this, property, old, value));
	}

	public static final long EXTERNALIZATION_VERSION_UID = -8849301560127036157L;

	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
		output.writeObject(name);
		output.writeObject(number);
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		long ver = input.readLong();
		if (ver != EXTERNALIZATION_VERSION_UID)
			throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver
					+ " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
		super.readExternal(input);
		// Same order as writeExternal: name before number.
		name = (String) input.readObject();
		number = (String) input.readObject();
	}
}
