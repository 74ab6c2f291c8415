package wt.folder;

import wt.services.ServiceFactory;

public class FolderHelper {
	public static final FolderService service = ServiceFactory.getService(FolderService.class);
}
