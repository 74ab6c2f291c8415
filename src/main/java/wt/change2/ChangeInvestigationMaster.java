package wt.change2;

import wt.fc.WTObject;

/** The base of the masters of change investigations. */
public abstract class ChangeInvestigationMaster extends WTObject {
	static final long serialVersionUID = 1;
}
