package wt.change2;

import wt.fc.WTObject;

/** The base of the masters of change proposals. */
public abstract class ChangeProposalMaster extends WTObject {
	static final long serialVersionUID = 1;
}
