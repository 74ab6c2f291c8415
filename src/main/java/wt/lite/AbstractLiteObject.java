package wt.lite;

import java.io.Serializable;

import wt.fc.ObjectIdentifier;
import wt.util.WTRuntimeException;

/** A light copy of a stored object, known by the stored object's identifier (null for one never stored). */
public abstract class AbstractLiteObject implements Serializable, Cloneable {
	static final long serialVersionUID = 1;
	private ObjectIdentifier objectID;

	public ObjectIdentifier getObjectID() {
		return objectID;
	}

	public void setObjectID(ObjectIdentifier objectID) {
		this.objectID = objectID;
	}

	/** Whether both are copies of the same stored object. */
	public boolean isPersistedObjectEqual(AbstractLiteObject other) {
		return objectID != null && other != null && objectID.equals(other.objectID);
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new WTRuntimeException(e);
		}
	}
}
