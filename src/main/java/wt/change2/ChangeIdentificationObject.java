package wt.change2;

import wt.fc.IdentificationObject;
import wt.util.WTStringUtilities;

/**
 * The identity of a change master. Its number is unique among the masters of one change class, and
 * the identity text is the change class's short name followed by the number.
 */
public abstract class ChangeIdentificationObject extends IdentificationObject {
	static final long serialVersionUID = 1;

	protected abstract String getChangeClassname();

	public String getIdentity() {
		return WTStringUtilities.tail(getChangeClassname(), '.') + " ";
	}

	protected String getKeyClassName() {
		return getChangeClassname();
	}
}
