package wt.lifecycle;

import java.util.Hashtable;
import java.util.Vector;

import wt.inf.container.WTContainerRef;
import wt.util.WTException;

public interface LifeCycleService {
	/** The checked-in iteration of the master with the highest number; null when none is stored. */
	LifeCycleTemplate getLatestIteration(LifeCycleTemplateMaster master) throws WTException;

	/** The short names of the classes a lifecycle may manage in the container, sorted. */
	Vector getShortClasses(WTContainerRef container) throws WTException;

	/** Short name to full class name, for the classes the last getShortClasses gave. */
	Hashtable getClassesHashtable() throws WTException;
}
