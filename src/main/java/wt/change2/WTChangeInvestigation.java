package wt.change2;

import wt.fc.WTObject;

/** A version of a change investigation; here only its class name is used, by the identity of its master. */
public class WTChangeInvestigation extends WTObject {
	static final long serialVersionUID = 1;
}
