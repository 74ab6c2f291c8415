package wt.fc;

import wt.util.WTException;

/** The object may not be modified in its present state. */
public class ModificationNotAllowedException extends WTException {
	static final long serialVersionUID = 1;
}
