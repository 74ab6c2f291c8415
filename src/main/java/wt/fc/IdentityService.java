package wt.fc;

import wt.util.WTException;

public interface IdentityService {
	/** Checks the new identity, applies it to the object and saves a stored object. */
	Identified changeIdentity(Identified object, IdentificationObject identity) throws WTException;
}
