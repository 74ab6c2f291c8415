/*
 * Carries the name that renames a configuration item, checks it on every set, and externalizes it
 * behind a version number. The length limit is read once from introspection metadata and kept in a
 * static field that all instances share. Reading sends the stream's version to a reader for that
 * version.
 */
package wt.eff;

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

/** Generated base of EffConfigurationItemIdentificationObject: the name it carries to its item. */
public abstract class _EffConfigurationItemIdentificationObject extends IdentificationObject implements Externalizable {
	static final long serialVersionUID = 1;
	static final String CLASSNAME = EffConfigurationItemIdentificationObject.class.getName();
	public static final String NAME = "name";
	/**
	 * -1 means the limit has not been looked up yet; nameValidate fills it on first use.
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
		// Null, empty and all-whitespace names are vetoed first, so the length check never sees
		// them.
		if (name == null || name.trim().length() == 0)
			throw new WTPropertyVetoException("wt.fc.fcResource", "22", new Object[] { new PropertyDisplayName(CLASSNAME, NAME) },
					new PropertyChangeEvent(this, NAME, this.name, name));
		// Any value below 1 triggers the lookup; if introspection fails, the limit falls back to
		// 80.
		if (NAME_UPPER_LIMIT < 1) {
			try {
				NAME_UPPER_LIMIT = (Integer) WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor(NAME).getValue("UpperLimit");
			} catch (WTIntrospectionException e) {
				NAME_UPPER_LIMIT = 80;
			}
		}
		// The length test goes through PersistenceHelper.checkStoredLength, and a veto reports the
		// property name and the limit in use.
		if (!PersistenceHelper.checkStoredLength(name, NAME_UPPER_LIMIT, true))
			throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20", new Object[] { new PropertyDisplayName(CLASSNAME, NAME), String.valueOf(NAME_UPPER_LIMIT) },
					new PropertyChangeEvent(this, NAME, this.name, name));
	}

	public static final long EXTERNALIZATION_VERSION_UID = 2438185513296908203L;

	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
		output.writeObject(name);
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		long ver = input.readLong();
		// Reads the leading version number, then lets readVersion pick the matching reader.
		readVersion((EffConfigurationItemIdentificationObject) this, input, ver, false, false);
	}

	protected boolean readVersion(EffConfigurationItemIdentificationObject thisObject, ObjectInput input, long ver, boolean rootDone, boolean superDone)
			throws IOException, ClassNotFoundException {
		// Only the current version number is accepted; any other raises InvalidClassException
		// naming both numbers.
		if (ver == EXTERNALIZATION_VERSION_UID)
			return thisObject.readVersion2438185513296908203L(input, ver, superDone);
		throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver
				+ " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
	}

	/**
	 * Gives the subclass a way to reach IdentificationObject's readExternal, since a super call
	 * from the subclass would land on this class's version-checking reader.
	 */
	protected void super_readExternal_EffConfigurationItemIdentificationObject(ObjectInput input) throws IOException, ClassNotFoundException {
		super.readExternal(input);
	}
}
