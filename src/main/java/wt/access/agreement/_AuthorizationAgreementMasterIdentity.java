/*
 * Carries the name and number that an authorization agreement master's identity holds, and
 * serializes them behind a version marker after the superclass state. The setters store values as
 * given, with no blank or length check and no upper-casing.
 */
package wt.access.agreement;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import wt.fc.IdentificationObject;
import wt.inf.container.WTContainerNamespace;
import wt.util.WTPropertyVetoException;

/** Generated base of AuthorizationAgreementMasterIdentity: the name and number that the identity carries to its master. */
public abstract class _AuthorizationAgreementMasterIdentity extends IdentificationObject implements WTContainerNamespace, Externalizable {
	static final long serialVersionUID = 1;
	static final String CLASSNAME = AuthorizationAgreementMasterIdentity.class.getName();
	String name;
	String number;

	public String getName() {
		return name;
	}

	public void setName(String name) throws WTPropertyVetoException {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) throws WTPropertyVetoException {
		this.number = number;
	}

	public static final long EXTERNALIZATION_VERSION_UID = -2353931851576704624L;

	/**
	 * Marker, superclass state, name, number: readVersion_2353931851576704624L reads in exactly
	 * this order.
	 */
	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
		output.writeObject(name);
		output.writeObject(number);
	}

	/**
	 * The marker is consumed here and passed on, so readVersion sees the stream positioned after
	 * it.
	 */
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		long ver = input.readLong();
		readVersion((AuthorizationAgreementMasterIdentity) this, input, ver, false, false);
	}

	/**
	 * Only the current marker leads to a read; any other one raises InvalidClassException with
	 * both values in its message.
	 */
	protected boolean readVersion(AuthorizationAgreementMasterIdentity thisObject, ObjectInput input, long ver, boolean rootDone, boolean superDone)
			throws IOException, ClassNotFoundException {
		if (ver == EXTERNALIZATION_VERSION_UID)
			return readVersion_2353931851576704624L(input, ver, superDone);
		throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver
				+ " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
	}

	/**
	 * With superDone true the superclass read is skipped, leaving the stream at the name.
	 */
	boolean readVersion_2353931851576704624L(ObjectInput input, long ver, boolean superDone) throws IOException, ClassNotFoundException {
		if (!superDone)
			super.readExternal(input);
		name = (String) input.readObject();
		number = (String) input.readObject();
		return true;
	}
}
