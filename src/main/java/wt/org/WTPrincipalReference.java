/*
 * Points at a principal and answers its name, full name and e-mail through it. The user-only
 * values come from the principal only when it is a WTUser.
 */
package wt.org;

import wt.fc.ObjectReference;
import wt.util.WTException;

public class WTPrincipalReference extends ObjectReference {
	static final long serialVersionUID = 1;

	public static WTPrincipalReference newWTPrincipalReference(WTPrincipal principal) throws WTException {
		WTPrincipalReference reference = new WTPrincipalReference();
		reference.setObject(principal);
		return reference;
	}

	public WTPrincipal getPrincipal() {
		return (WTPrincipal) getObject();
	}

	public String getName() {
		// Returns null when the reference holds no principal.
		return getPrincipal() == null ? null : getPrincipal().getName();
	}

	public String getFullName() {
		// A principal that is not a user has no full name, so its plain name stands in; getEMail
		// gives null for such a principal.
		return getPrincipal() instanceof WTUser ? ((WTUser) getPrincipal()).getFullName() : getName();
	}

	public String getEMail() {
		return getPrincipal() instanceof WTUser ? ((WTUser) getPrincipal()).getEMail() : null;
	}
}
