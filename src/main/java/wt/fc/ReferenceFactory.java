package wt.fc;

import wt.util.WTException;

/** Turns a stored object into its reference string, "OR:" and its identifier, and back. */
public class ReferenceFactory {
	public String getReferenceString(Persistable object) throws WTException {
		if (!PersistenceHelper.isPersistent(object))
			throw new WTException(object + " is not stored, so it has no reference string");
		return "OR:" + PersistenceHelper.getObjectIdentifier(object).getStringValue();
	}

	public ObjectReference getReference(String referenceString) throws WTException {
		return ObjectReference.newObjectReference(ObjectIdentifier.newObjectIdentifier(referenceString));
	}
}
