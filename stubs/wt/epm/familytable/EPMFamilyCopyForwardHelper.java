/*
 * Stand-in for the copy-forward of family table structure and content onto new versions: each new
 * family table version gets stored copies of the content items of the version it was made from,
 * their files copied in the content vault, and the copies are added to generatedContentFiles. A new
 * version not stored yet is stored first, so that it can hold them. The numbers of the base
 * instances' masters are not needed for that.
 */
package wt.epm.familytable;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.util.Map;
import java.util.Vector;

import wt.content.ApplicationData;
import wt.content.ContentHelper;
import wt.content.ContentItem;
import wt.content.ContentServerHelper;
import wt.content.ContentServerStandIn;
import wt.content.URLData;
import wt.fc.PersistenceHelper;
import wt.fc.collections.WTCollection;
import wt.fc.collections.WTValuedMap;
import wt.util.WTException;

public class EPMFamilyCopyForwardHelper {
	public static void copyFamilyTableStructureAndContent(WTValuedMap newVersionMap, Map baseInstanceMasterNumberMap,
			WTCollection generatedContentFiles) throws WTException {
		for (Map.Entry<Object, Object> entry : newVersionMap.entrySet()) {
			if (!(entry.getKey() instanceof EPMSepFamilyTable) || !(entry.getValue() instanceof EPMSepFamilyTable))
				continue;
			EPMSepFamilyTable old = (EPMSepFamilyTable) entry.getKey();
			EPMSepFamilyTable next = (EPMSepFamilyTable) entry.getValue();
			Vector content;
			try {
				content = ContentHelper.service.getContents(old).getContentVector();
			} catch (PropertyVetoException e) {
				throw new WTException(e);
			}
			if (content == null)
				continue;
			if (!PersistenceHelper.isPersistent(next))
				PersistenceHelper.manager.store(next);
			for (Object item : content)
				generatedContentFiles.add(copy(next, (ContentItem) item));
		}
	}

	private static ContentItem copy(EPMSepFamilyTable next, ContentItem item) throws WTException {
		ContentItem copy;
		if (item instanceof URLData) {
			copy = URLData.newURLData();
			((URLData) copy).setUrlLocation(((URLData) item).getUrlLocation());
			((URLData) copy).setDisplayName(((URLData) item).getDisplayName());
		} else
			copy = ApplicationData.newApplicationData(((ApplicationData) item).getFileName());
		copy.setRole(item.getRole());
		copy.setDescription(item.getDescription());
		copy = ContentServerHelper.service.updateContent(next, copy);
		if (copy instanceof ApplicationData && PersistenceHelper.isPersistent(item))
			try {
				ContentServerStandIn.start().copy((ApplicationData) item, (ApplicationData) copy);
			} catch (IOException e) {
				throw new WTException(e);
			}
		return copy;
	}
}
