package wt.change2;

import wt.fc.WTObject;

/** A version of a change proposal; here only its class name is used, by the identity of its master. */
public class WTChangeProposal extends WTObject {
	static final long serialVersionUID = 1;
}
