/*
 * Carries a replication unit master's number and name as an identification object. Its setters
 * store each value as given, with no validation or case change, although they declare
 * WTPropertyVetoException. Only the object-stream path is defined: writeExternal writes the
 * version number, the superclass state, then name and number, and readExternal reads the number
 * and lets readVersion choose the reader.
 */
package wt.replication.unit;

import java.io.Externalizable;
import java.io.InvalidClassException;

import wt.fc.EvolvableHelper;
import wt.fc.IdentificationObject;
import wt.pds.PDSObjectInput;
import wt.util.WTPropertyVetoException;

public abstract class _WTUnitMasterIdentity extends IdentificationObject implements Externalizable {

	static final long serialVersionUID = 1;
	static final String RESOURCE = "wt.replication.unit.unitResource";
	static final String CLASSNAME = WTUnitMasterIdentity.class.getName();
	public static final String NUMBER = "number";
	public String getNumber() { return number; }
	public void setNumber(String number) throws WTPropertyVetoException {
		// Unlike the master's setNumber, this keeps the number's case, so "ab-12" stays "ab-12".
		this.number = number;
	}
	String number;
	public static final String NAME = "name";
	public String getName() { return name; }
	public void setName(String name) throws WTPropertyVetoException {
		this.name = name;
	}
	String name;

	public static final long EXTERNALIZATION_VERSION_UID = 5556969772214195888L;

	public void writeExternal(java.io.ObjectOutput output) throws java.io.IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
		output.writeObject(name);
		output.writeObject(number);
	}

	public void readExternal(java.io.ObjectInput input) throws java.io.IOException, java.lang.ClassNotFoundException {
		long ver = input.readLong();
		// writeExternal wrote the version number first, so it is read first here to pick the
		// reader.
		readVersion((WTUnitMasterIdentity) this, input, ver, false, false);
	}

	protected void super_readExternal_WTUnitMasterIdentity(java.io.ObjectInput input) throws java.io.IOException, java.lang.ClassNotFoundException {
		super.readExternal(input);
	}

	protected boolean readVersion(WTUnitMasterIdentity object, java.io.ObjectInput input, long ver, boolean rootDone, boolean superDone) throws java.io.IOException, java.lang.ClassNotFoundException {
		if (ver == EXTERNALIZATION_VERSION_UID)
			return ((WTUnitMasterIdentity) this).readVersion5556969772214195888L(input, ver, superDone);
		boolean readStatus = readOldVersion(input, ver, rootDone, superDone);
		if (input instanceof PDSObjectInput) EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
		return readStatus;
	}

	boolean readOldVersion(java.io.ObjectInput input, long ver, boolean rootDone, boolean superDone) throws java.io.IOException, java.lang.ClassNotFoundException {
		throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver + " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
	}
}
