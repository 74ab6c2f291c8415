package wt.folder;

import wt.services.ServiceFactory;
import wt.util.WTException;

public class FolderHelper {
	public static final FolderService service = ServiceFactory.getService(FolderService.class);

	public static String getFolderPath(FolderEntry entry) throws WTException {
		return service.getFolderPath(entry);
	}

	public static String getLocation(FolderEntry entry) throws WTException {
		return service.getLocation(entry);
	}

	public static CabinetReference getCabinetReference(FolderEntry entry) throws WTException {
		return CabinetReference.newCabinetReference(service.getCabinet(entry));
	}
}
