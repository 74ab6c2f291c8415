package wt.folder;

import wt.org.WTPrincipal;
import wt.util.WTException;

/** Where entries are, computed from the folders and membership links in the datastore. */
public interface FolderService {
	/** The folder that holds the entry; null for a cabinet. */
	Folder getFolder(FolderEntry entry) throws WTException;

	String getLocation(FolderEntry entry) throws WTException;

	String getFolderPath(FolderEntry entry) throws WTException;

	Cabinet getCabinet(FolderEntry entry) throws WTException;

	/** The principal's own cabinet, made on first use. */
	Cabinet getPersonalCabinet(WTPrincipal principal) throws WTException;

	/** The folder at the path, such as "/Default/Design"; a cabinet or subfolder on it that is missing is made. */
	Folder getFolder(String path) throws WTException;

	/**
	 * Moves the entry into the folder; the other iterations of an iterated entry that share its folder
	 * go with it.
	 */
	void changeFolder(FolderEntry entry, Folder folder) throws WTException;
}
