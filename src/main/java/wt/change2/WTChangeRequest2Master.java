package wt.change2;

import wt.fc.IdentificationObject;
import wt.util.WTException;

/** The master of a change request: the name and number that all its versions share, changed through its identity. */
public class WTChangeRequest2Master extends ChangeMaster {
	static final long serialVersionUID = 1;

	public IdentificationObject getIdentificationObject() throws WTException {
		return WTChangeRequest2MasterIdentity.newWTChangeRequest2MasterIdentity(this);
	}
}
