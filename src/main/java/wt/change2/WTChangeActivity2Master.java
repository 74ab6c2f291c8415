package wt.change2;

import wt.fc.IdentificationObject;
import wt.util.WTException;

/** The master of a change activity: the name and number that all its versions share, changed through its identity. */
public class WTChangeActivity2Master extends ChangeMaster {
	static final long serialVersionUID = 1;

	public IdentificationObject getIdentificationObject() throws WTException {
		return WTChangeActivity2MasterIdentity.newWTChangeActivity2MasterIdentity(this);
	}
}
