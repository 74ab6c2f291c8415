package wt.change2;

import wt.fc.WTObject;

/** A version of an analysis activity; here only its class name is used, by the identity of its master. */
public class WTAnalysisActivity extends WTObject {
	static final long serialVersionUID = 1;
}
