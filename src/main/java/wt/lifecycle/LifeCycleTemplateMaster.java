package wt.lifecycle;

import wt.enterprise.Master;
import wt.util.WTException;

/** What the iterations of a lifecycle template share. */
public class LifeCycleTemplateMaster extends Master {
	static final long serialVersionUID = 1;

	public static LifeCycleTemplateMaster newLifeCycleTemplateMaster() throws WTException {
		LifeCycleTemplateMaster master = new LifeCycleTemplateMaster();
		master.initialize();
		return master;
	}
}
