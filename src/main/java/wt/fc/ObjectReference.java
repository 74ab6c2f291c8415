/*
 * Holds a live object, an identifier, or both, and derives one from the other when asked: getKey
 * reads the identifier off a stored object, and getObject loads the object by identifier.
 * Equality, hashing and text use the identifier when there is one, else the object's own identity.
 * Serialization refreshes the key first, since the object field is transient.
 */
package wt.fc;

import java.io.Serializable;

import wt.util.WTException;
import wt.util.WTRuntimeException;

/**
 * Points at a persistable by its identifier. It keeps the object it was made from while that lives
 * here; the stream and datastore forms carry only the identifier, and getObject then loads it.
 */
public class ObjectReference implements Serializable {
	static final long serialVersionUID = 1;
	private ObjectIdentifier key;
	private transient Persistable object;

	public ObjectReference() {
	}

	public static ObjectReference newObjectReference(Persistable object) throws WTException {
		ObjectReference reference = new ObjectReference();
		reference.object = object;
		return reference;
	}

	public static ObjectReference newObjectReference(ObjectIdentifier key) {
		ObjectReference reference = new ObjectReference();
		reference.key = key;
		return reference;
	}

	public ObjectIdentifier getKey() {
		// An unsaved object yields no identifier, so a reference made before storing picks up its
		// identifier later.
		if (object != null && PersistenceHelper.isPersistent(object))
			key = object.getPersistInfo().getObjectIdentifier();
		return key;
	}

	public Persistable getObject() {
		if (object == null && key != null) {
			try {
				object = PersistenceHelper.manager.refresh(key);
			} catch (WTException e) {
				throw new WTRuntimeException(e);
			}
		}
		return object;
	}

	public void setObject(Persistable object) {
		this.object = object;
		// Cleared so the key of a previous object is not kept; getKey derives the new one.
		this.key = null;
	}

	public Class getReferencedClass() {
		if (object != null)
			return object.getClass();
		try {
			return key == null ? null : Class.forName(key.getClassname());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	public boolean equals(Object other) {
		if (!(other instanceof ObjectReference))
			return false;
		ObjectReference that = (ObjectReference) other;
		ObjectIdentifier mine = getKey();
		// Without a key, only references to the same instance are equal, and two empty references
		// are not.
		return mine == null ? object != null && object == that.object : mine.equals(that.getKey());
	}

	public int hashCode() {
		ObjectIdentifier mine = getKey();
		return mine == null ? System.identityHashCode(object) : mine.hashCode();
	}

	public String toString() {
		ObjectIdentifier mine = getKey();
		return mine == null ? String.valueOf(object) : "OR:" + mine.getStringValue();
	}

	private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
		// Fills the key from the object before writing, since the transient object is not written.
		getKey();
		out.defaultWriteObject();
	}
}
