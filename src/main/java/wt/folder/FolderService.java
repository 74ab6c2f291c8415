package wt.folder;

import wt.org.WTPrincipal;
import wt.util.WTException;

public interface FolderService {
	Cabinet getPersonalCabinet(WTPrincipal principal) throws WTException;
}
