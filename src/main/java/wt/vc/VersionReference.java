package wt.vc;

import wt.fc.ObjectReference;
import wt.util.WTException;

/** Points at a version of an object, held through the iteration it was made with. */
public class VersionReference extends ObjectReference {
	static final long serialVersionUID = 1;

	public static VersionReference newVersionReference(Versioned version) throws WTException {
		VersionReference reference = new VersionReference();
		reference.setObject(version);
		return reference;
	}
}
