/*
 * Stand-in for the copy-forward of family table structure and content onto new versions: each new
 * family table version takes the content items of the version it was made from, and the items
 * copied forward are added to generatedContentFiles. The numbers of the base instances' masters are
 * not needed for that.
 */
package wt.epm.familytable;

import java.util.Map;
import java.util.Vector;

import wt.fc.collections.WTCollection;
import wt.fc.collections.WTValuedMap;
import wt.util.WTException;

public class EPMFamilyCopyForwardHelper {
	public static void copyFamilyTableStructureAndContent(WTValuedMap newVersionMap, Map baseInstanceMasterNumberMap,
			WTCollection generatedContentFiles) throws WTException {
		for (Map.Entry<Object, Object> entry : newVersionMap.entrySet()) {
			if (!(entry.getKey() instanceof EPMSepFamilyTable) || !(entry.getValue() instanceof EPMSepFamilyTable))
				continue;
			Vector content = ((EPMSepFamilyTable) entry.getKey()).getContentVector();
			if (content == null)
				continue;
			((EPMSepFamilyTable) entry.getValue()).setContentVector(new Vector(content));
			generatedContentFiles.addAll(content);
		}
	}
}
