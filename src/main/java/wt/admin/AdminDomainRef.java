/*
 * Builds an object reference pointing at a given administrative domain.
 */
package wt.admin;

import wt.fc.ObjectReference;
import wt.util.WTException;

public class AdminDomainRef extends ObjectReference {
	static final long serialVersionUID = 1;

	/**
	 * Any WTException from setObject propagates to the caller.
	 */
	public static AdminDomainRef newAdminDomainRef(AdministrativeDomain domain) throws WTException {
		AdminDomainRef reference = new AdminDomainRef();
		reference.setObject(domain);
		return reference;
	}
}
