/*
 * Stand-in for the CAD structure service's cache collection: the objects to cache for a set of CAD
 * documents are the documents followed by their masters.
 */
package wt.epm.structure;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import wt.fc.collections.WTSet;
import wt.util.WTException;
import wt.vc.Iterated;

public class StructureServiceUtility {
	public static Object[] collectObjectsToCache(WTSet epmDocs) throws WTException {
		List<Object> objects = new ArrayList<Object>(epmDocs);
		Set<Object> masters = new LinkedHashSet<Object>();
		for (Object document : epmDocs)
			if (document instanceof Iterated && ((Iterated) document).getMaster() != null)
				masters.add(((Iterated) document).getMaster());
		objects.addAll(masters);
		return objects.toArray();
	}
}
