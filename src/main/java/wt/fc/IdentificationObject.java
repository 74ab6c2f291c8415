package wt.fc;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import wt.util.WTException;

/**
 * The new identity (name, number, ...) of an identified object. The identity service checks it and
 * then applies it to the object through setToObject.
 */
public abstract class IdentificationObject implements Externalizable {
	static final long serialVersionUID = 1;
	public static final long EXTERNALIZATION_VERSION_UID = -2380361432216524427L;
	transient Identified identified;

	protected void initialize(Identified identified) throws WTException {
		this.identified = identified;
	}

	/** The object this identity was made from; null when it was made from values alone. */
	public Identified getIdentified() {
		return identified;
	}

	/** The identity as text; the identity service compares it among objects of one key class. */
	public String getIdentity() {
		return "";
	}

	/** The key class under which identities must be unique; null where uniqueness is not checked. */
	protected String getKeyClassName() {
		return null;
	}

	protected abstract void setToObject(Identified identified) throws WTException;

	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		readVersion(this, input, input.readLong(), false, false);
	}

	protected boolean readVersion(IdentificationObject thisObject, ObjectInput input, long version, boolean rootDone, boolean superDone)
			throws IOException, ClassNotFoundException {
		if (version != EXTERNALIZATION_VERSION_UID)
			throw new InvalidClassException(IdentificationObject.class.getName(), "Local class not compatible: stream classdesc externalizationVersionUID="
					+ version + " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
		return true;
	}
}
