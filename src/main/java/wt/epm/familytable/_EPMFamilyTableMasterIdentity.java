/*
 * Holds the name and serializes it after the superclass state, prefixed by a version marker that
 * readExternal checks before reading anything else.
 */
package wt.epm.familytable;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import wt.fc.IdentificationObject;
import wt.inf.container.WTContainerNamespace;
import wt.org.OrganizationOwnedIdentificationObjectNamespace;
import wt.util.WTPropertyVetoException;

/** Generated base of EPMFamilyTableMasterIdentity: the name it carries to its master. */
public abstract class _EPMFamilyTableMasterIdentity extends IdentificationObject
		implements OrganizationOwnedIdentificationObjectNamespace, WTContainerNamespace, Externalizable {
	static final long serialVersionUID = 1;
	static final String CLASSNAME = EPMFamilyTableMasterIdentity.class.getName();
	String name;

	public String getName() {
		return name;
	}

	// setName of the identity checks the name itself
	void nameValidate(String name) throws WTPropertyVetoException {
	}

	public static final long EXTERNALIZATION_VERSION_UID = 4375125930853406513L;

	public void writeExternal(ObjectOutput output) throws IOException {
		// The marker goes first, so readExternal can reject a stream with a different layout
		// before reading any field.
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
		output.writeObject(name);
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		long ver = input.readLong();
		// Any other marker throws InvalidClassException naming both values before
		// super.readExternal consumes anything.
		if (ver != EXTERNALIZATION_VERSION_UID)
			throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver
					+ " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
		super.readExternal(input);
		name = (String) input.readObject();
	}
}
