package wt.folder;

import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.org.WTPrincipal;
import wt.org.WTPrincipalReference;
import wt.util.WTException;

public class StandardFolderService implements FolderService {
	static final String RESOURCE = folderResource.class.getName();

	public Folder getFolder(FolderEntry entry) throws WTException {
		if (entry instanceof Shortcut) {
			Folder folder = ((Shortcut) entry).getReferencingFolder();
			if (folder == null)
				throw new WTException(RESOURCE, "2", new Object[] { entry.getName() });
			return folder;
		}
		if (entry instanceof Cabinet)
			return null;
		if (entry instanceof FolderedNotVisible) {
			FolderingInfo info = ((FolderedNotVisible) entry).getFolderingInfo();
			if (info == null || info.getFolder() == null)
				throw new WTException(RESOURCE, "1", new Object[] { entry.getName() });
			return info.getFolder();
		}
		QueryResult folders = PersistenceHelper.isPersistent(entry)
				? PersistenceHelper.manager.navigate(entry, FolderMembership.FOLDER_ROLE, FolderMembership.class) : new QueryResult();
		if (!folders.hasMoreElements())
			throw new WTException(RESOURCE, "1", new Object[] { entry.getName() });
		return (Folder) folders.nextElement();
	}

	public String getLocation(FolderEntry entry) throws WTException {
		Folder folder = getFolder(entry);
		return folder == null ? "/" : getFolderPath(folder);
	}

	public String getFolderPath(FolderEntry entry) throws WTException {
		String location = getLocation(entry);
		return (location.endsWith("/") ? location : location + "/") + entry.getName();
	}

	public Cabinet getCabinet(FolderEntry entry) throws WTException {
		FolderEntry above = entry;
		while (!(above instanceof Cabinet))
			above = getFolder(above);
		return (Cabinet) above;
	}

	public synchronized Cabinet getPersonalCabinet(WTPrincipal principal) throws WTException {
		for (QueryResult found = PersistenceHelper.manager.find(Cabinet.class); found.hasMoreElements();) {
			Cabinet cabinet = (Cabinet) found.nextElement();
			if (cabinet.personalCabinet && cabinet.ownerReference != null && PersistenceHelper.equals(principal, cabinet.ownerReference.getObject()))
				return cabinet;
		}
		Cabinet cabinet = Cabinet.newCabinet(principal.getName());
		cabinet.personalCabinet = true;
		cabinet.ownerReference = WTPrincipalReference.newWTPrincipalReference(principal);
		return (Cabinet) PersistenceHelper.manager.store(cabinet);
	}
}
