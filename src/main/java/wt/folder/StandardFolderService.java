/*
 * Works out where folder entries sit and moves them, reading membership links through
 * PersistenceHelper.manager. getFolder(entry) takes one step up the tree. getLocation,
 * getFolderPath and getCabinet repeat that step until they reach a cabinet. getFolder(path) walks
 * down from the cabinets by name, making whatever is missing. changeFolder replaces membership
 * links inside one transaction.
 */
package wt.folder;

import java.util.ArrayList;
import java.util.List;

import wt.fc.ObjectReference;
import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.org.WTPrincipal;
import wt.org.WTPrincipalReference;
import wt.pom.Transaction;
import wt.util.WTException;
import wt.vc.Iterated;

public class StandardFolderService implements FolderService {
	static final String RESOURCE = folderResource.class.getName();

	public Folder getFolder(FolderEntry entry) throws WTException {
		// Checked in this order: a shortcut reports its referencing folder, a cabinet has none, a
		// not-visible entry reads its foldering info, and any other entry follows its membership
		// link.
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
		// An entry that is not yet persistent gets an empty result and so error "1"; when there
		// are several links, only the first is returned.
		QueryResult folders = PersistenceHelper.isPersistent(entry)
				? PersistenceHelper.manager.navigate(entry, FolderMembership.FOLDER_ROLE, FolderMembership.class) : new QueryResult();
		if (!folders.hasMoreElements())
			throw new WTException(RESOURCE, "1", new Object[] { entry.getName() });
		return (Folder) folders.nextElement();
	}

	public String getLocation(FolderEntry entry) throws WTException {
		Folder folder = getFolder(entry);
		// getLocation and getFolderPath call each other up the tree. Example: cabinet Default has
		// location "/" and path "/Default", so its subfolder Design has location "/Default" and
		// path "/Default/Design", which is the location of an entry filed in Design.
		return folder == null ? "/" : getFolderPath(folder);
	}

	public String getFolderPath(FolderEntry entry) throws WTException {
		String location = getLocation(entry);
		// A slash is added only when the location lacks one, so a cabinet's path is "/Default",
		// not "//Default".
		return (location.endsWith("/") ? location : location + "/") + entry.getName();
	}

	public Cabinet getCabinet(FolderEntry entry) throws WTException {
		FolderEntry above = entry;
		// A cabinet passed in is returned as is; an entry with no folder makes getFolder throw,
		// which ends the loop.
		while (!(above instanceof Cabinet))
			above = getFolder(above);
		return (Cabinet) above;
	}

	/**
	 * Calls on this instance cannot interleave between the scan and the store. The scan reads
	 * every cabinet and matches the owner with PersistenceHelper.equals.
	 */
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

	public synchronized Folder getFolder(String path) throws WTException {
		Folder folder = null;
		// Names are trimmed and blank segments skipped, including the one before a leading slash:
		// "/Default/ Design" looks for cabinet Default, then for subfolder Design under it.
		for (String name : path.split("/")) {
			if (name.trim().isEmpty())
				continue;
			Folder found = null;
			QueryResult below = folder == null ? PersistenceHelper.manager.find(Cabinet.class)
					: PersistenceHelper.manager.navigate(folder, FolderMembership.MEMBER_ROLE, SubFolderLink.class);
			while (found == null && below.hasMoreElements()) {
				Folder each = (Folder) below.nextElement();
				if (name.trim().equals(each.getName()))
					found = each;
			}
			// A missing first name becomes a new cabinet; a missing deeper name becomes a
			// subfolder, which is stored before the SubFolderLink that ties it to its parent.
			if (found == null && folder == null)
				found = (Cabinet) PersistenceHelper.manager.store(Cabinet.newCabinet(name.trim()));
			else if (found == null) {
				found = (SubFolder) PersistenceHelper.manager.store(SubFolder.newSubFolder(name.trim()));
				PersistenceHelper.manager.store(SubFolderLink.newSubFolderLink(folder, (SubFolder) found));
			}
			folder = found;
		}
		// A path with no non-blank segment, such as "" or "/", reaches this with no folder and
		// gives error "43".
		if (folder == null)
			throw new WTException(RESOURCE, "43", new Object[] { path });
		return folder;
	}

	public void changeFolder(FolderEntry entry, Folder folder) throws WTException {
		if (entry instanceof Folder)
			throw new WTException(RESOURCE, "44", new Object[] { entry.getName() });
		Folder from = getFolder(entry);
		List<FolderEntry> moved = new ArrayList<FolderEntry>();
		moved.add(entry);
		// The other iterations moved along must have the entry's exact class, the same master
		// reference, and the same current folder; they are found by scanning every stored object
		// of that class.
		ObjectReference master = entry instanceof Iterated ? ((Iterated) entry).getMasterReference() : null;
		if (master != null)
			for (QueryResult all = PersistenceHelper.manager.find(entry.getClass()); all.hasMoreElements();) {
				Iterated each = (Iterated) all.nextElement();
				if (master.equals(each.getMasterReference()) && !PersistenceHelper.equals(entry, each) && PersistenceHelper.equals(from, getFolder((FolderEntry) each)))
					moved.add((FolderEntry) each);
			}
		// If a delete or store throws before commit, the finally rollback runs on a transaction
		// that was never committed.
		Transaction transaction = new Transaction();
		transaction.start();
		try {
			for (FolderEntry each : moved) {
				// All of the entry's membership links are deleted first, so only the new link
				// remains; IteratedFoldered entries get an IteratedFolderMemberLink, others a
				// FolderMemberLink.
				for (QueryResult links = PersistenceHelper.manager.navigate(each, FolderMembership.FOLDER_ROLE, FolderMembership.class, false); links.hasMoreElements();)
					PersistenceHelper.manager.delete((Persistable) links.nextElement());
				PersistenceHelper.manager.store(each instanceof IteratedFoldered ? IteratedFolderMemberLink.newIteratedFolderMemberLink(folder, (IteratedFoldered) each)
						: FolderMemberLink.newFolderMemberLink(folder, each));
			}
			transaction.commit();
		} finally {
			transaction.rollback();
		}
	}
}
