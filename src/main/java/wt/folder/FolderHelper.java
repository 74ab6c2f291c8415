/*
 * Static entry points that hand folder queries to the FolderService ServiceFactory returns when
 * this class is loaded. getCabinetReference wraps the service's cabinet for the entry in a new
 * CabinetReference.
 */
package wt.folder;

import wt.services.ServiceFactory;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

public class FolderHelper {
	public static final FolderService service = ServiceFactory.getService(FolderService.class);

	public static String getFolderPath(FolderEntry entry) throws WTException {
		return service.getFolderPath(entry);
	}

	public static String getLocation(FolderEntry entry) throws WTException {
		return service.getLocation(entry);
	}

	/** Files an entry that keeps its own foldering info in the folder. */
	public static void assignLocation(FolderedNotVisible entry, Folder folder) throws WTException, WTPropertyVetoException {
		// A null folder gives foldering info with no folder; the entry's setter may throw
		// WTPropertyVetoException.
		entry.setFolderingInfo(FolderingInfo.newFolderingInfo(folder));
	}

	public static CabinetReference getCabinetReference(FolderEntry entry) throws WTException {
		return CabinetReference.newCabinetReference(service.getCabinet(entry));
	}
}
