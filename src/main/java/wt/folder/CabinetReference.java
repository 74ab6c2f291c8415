/*
 * Refers to a Cabinet: the factory sets the given cabinet as the referenced object, and getCabinet
 * casts it back.
 */
package wt.folder;

import wt.fc.ObjectReference;

public class CabinetReference extends ObjectReference {
	static final long serialVersionUID = 1;

	public static CabinetReference newCabinetReference(Cabinet cabinet) {
		CabinetReference reference = new CabinetReference();
		reference.setObject(cabinet);
		return reference;
	}

	public Cabinet getCabinet() {
		return (Cabinet) getObject();
	}
}
