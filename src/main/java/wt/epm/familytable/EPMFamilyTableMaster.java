package wt.epm.familytable;

import wt.fc.Identified;
import wt.inf.container.WTContained;
import wt.util.WTPropertyVetoException;
import wt.vc.Mastered;

/** The master of a family table: its name, renamed through its identity, and the container of its iterations. */
public interface EPMFamilyTableMaster extends Mastered, WTContained, Identified {
	String getName();

	void setName(String name) throws WTPropertyVetoException;
}
