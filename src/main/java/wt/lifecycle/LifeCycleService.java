package wt.lifecycle;

import wt.util.WTException;

public interface LifeCycleService {
	LifeCycleTemplate getLatestIteration(LifeCycleTemplateMaster master) throws WTException;
}
