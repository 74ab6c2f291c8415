package wt.epm.structure;

import java.util.ArrayList;
import java.util.List;

import wt.epm.EPMObject;
import wt.epm.util.EPMFilter;
import wt.fc.BinaryLink;

/** The CAD structure links around objects that a filter picks. */
public class AssociatedObjects {
	private final EPMFilter filter;

	public AssociatedObjects(EPMFilter filter) {
		this.filter = filter;
	}

	/** The links the filter accepts; with epmOnly, only those that join a CAD object. */
	public List<Object> findEPMRelated(List<Object> links, boolean epmOnly) {
		List<Object> found = new ArrayList<Object>();
		for (Object link : links)
			if (filter.accept(link) && (!epmOnly || link instanceof BinaryLink
					&& (((BinaryLink) link).getRoleAObject() instanceof EPMObject || ((BinaryLink) link).getRoleBObject() instanceof EPMObject)))
				found.add(link);
		return found;
	}
}
