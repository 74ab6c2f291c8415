package wt.workflow.definer;

import wt.enterprise.Master;
import wt.util.WTException;

/** What the iterations of a workflow process template share. */
public class WfProcessTemplateMaster extends Master {
	static final long serialVersionUID = 1;

	public static WfProcessTemplateMaster newWfProcessTemplateMaster() throws WTException {
		WfProcessTemplateMaster master = new WfProcessTemplateMaster();
		master.initialize();
		return master;
	}
}
