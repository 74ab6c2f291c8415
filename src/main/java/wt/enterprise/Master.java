package wt.enterprise;

import wt.fc.IdentificationObject;
import wt.fc.WTObject;
import wt.util.WTException;
import wt.vc.Mastered;

/** The base of the masters: what all iterations of one object share. */
public abstract class Master extends WTObject implements Mastered {
	static final long serialVersionUID = 1;

	/** The identity object that changes the master's name or number; none unless the master's class gives one. */
	public IdentificationObject getIdentificationObject() throws WTException {
		return null;
	}
}
