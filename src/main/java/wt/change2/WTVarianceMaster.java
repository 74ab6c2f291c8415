package wt.change2;

import wt.fc.IdentificationObject;
import wt.util.WTException;

/** The master of a variance: the name and number that all its versions share, changed through its identity. */
public class WTVarianceMaster extends ChangeMaster {
	static final long serialVersionUID = 1;

	public IdentificationObject getIdentificationObject() throws WTException {
		return WTVarianceMasterIdentity.newWTVarianceMasterIdentity(this);
	}
}
