/*
 * Validates and serializes the single name value of an option set master identity. setName runs
 * nameValidate before assigning, so a refused name leaves the old one in place. On first use,
 * nameValidate fills the static NAME_UPPER_LIMIT, shared by every instance, from the introspected
 * UpperLimit of the name property, or with 200 when introspection fails. The serialized form is a
 * version stamp, then the superclass state, then the name, and readExternal reads in that same
 * order.
 */
package com.lorlevik.windchill.option.model;

import java.beans.PropertyChangeEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import wt.fc.IdentificationObject;
import wt.fc.PersistenceHelper;
import wt.introspection.PropertyDisplayName;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.util.WTPropertyVetoException;

/** Generated base of OptionSetMasterIdentity: the name it carries to its master. */
public abstract class _OptionSetMasterIdentity extends IdentificationObject implements Externalizable {
	static final long serialVersionUID = 1;
	static final String CLASSNAME = OptionSetMasterIdentity.class.getName();
	public static final String NAME = "name";
	/**
	 * -1 marks a limit not yet read; any value below 1 makes the next validation read it again.
	 */
	static int NAME_UPPER_LIMIT = -1;
	String name;

	public String getName() {
		return name;
	}

	public void setName(String name) throws WTPropertyVetoException {
		nameValidate(name);
		this.name = name;
	}

	void nameValidate(String name) throws WTPropertyVetoException {
		if (NAME_UPPER_LIMIT < 1) {
			try {
				NAME_UPPER_LIMIT = (Integer) WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor(NAME).getValue("UpperLimit");
			} catch (WTIntrospectionException e) {
				NAME_UPPER_LIMIT = 200;
			}
		}
		// A null name is allowed. For a name that is too long, the message reports min(limit,
		// DB_MAX_SQL_STRING_SIZE / DB_MAX_BYTES_PER_CHAR), so the figure shown never exceeds that
		// quotient.
		if (name != null && !PersistenceHelper.checkStoredLength(name, NAME_UPPER_LIMIT, true))
			throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20", new Object[] { new PropertyDisplayName(CLASSNAME, NAME), String.valueOf(Math.min(NAME_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR)) },
					new PropertyChangeEvent(this, NAME, this.name, name));
	}

	public static final long EXTERNALIZATION_VERSION_UID = 6610927407349813306L;

	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
		output.writeObject(name);
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		long ver = input.readLong();
		// A stamp other than EXTERNALIZATION_VERSION_UID means the stream has another layout, so
		// reading stops before any superclass state is consumed.
		if (ver != EXTERNALIZATION_VERSION_UID)
			throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver
					+ " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
		super.readExternal(input);
		name = (String) input.readObject();
	}
}
