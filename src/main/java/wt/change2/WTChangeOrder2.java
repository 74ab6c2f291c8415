package wt.change2;

import wt.fc.WTObject;

/** A version of a change order; here only its class name is used, by the identity of its master. */
public class WTChangeOrder2 extends WTObject {
	static final long serialVersionUID = 1;
}
