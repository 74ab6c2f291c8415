/*
 * Stand-in for the data manager of a workspace's first check-in: the target location of each file
 * path (such as /Default/Design/bolt.prt) is the folder part of the path (/Default/Design), or "/"
 * for a path that names no folder.
 */
package wt.epm.workspaces;

import wt.fc.collections.WTCollection;
import wt.fc.collections.WTKeyedHashMap;
import wt.fc.collections.WTKeyedMap;
import wt.util.WTException;

public class EPMCheckinDataContainer {
	public static WTKeyedMap callGetTargetLocationOnInitialCheckinDataManager(EPMWorkspace workspace, WTCollection paths) throws WTException {
		WTKeyedMap locations = new WTKeyedHashMap();
		for (Object path : paths) {
			String text = path.toString();
			int slash = text.lastIndexOf('/');
			locations.put(path, slash <= 0 ? "/" : text.substring(0, slash));
		}
		return locations;
	}
}
