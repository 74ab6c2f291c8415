package wt.lifecycle;

import wt.fc.WTObject;

/** What the iterations of a lifecycle template share. */
public class LifeCycleTemplateMaster extends WTObject {
	static final long serialVersionUID = 1;
}
