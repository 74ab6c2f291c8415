package wt.change2;

import wt.fc.WTObject;

/** The base of the masters of analysis activities. */
public abstract class AnalysisActivityMaster extends WTObject {
	static final long serialVersionUID = 1;
}
