package wt.fc;

import wt.util.WTException;

/** The object asked for is no longer in the datastore. */
public class ObjectNoLongerExistsException extends WTException {
	static final long serialVersionUID = 1;

	public ObjectNoLongerExistsException(ObjectIdentifier id) {
		super("wt.fc.fcResource", "2", new Object[] { id });
	}
}
