/*
 * Links a folder, held as role A, to a member entry, held as role B, using ObjectToObjectLink's
 * role objects. Each getter casts its role object back to Folder or FolderEntry.
 */
package wt.folder;

import wt.fc.ObjectToObjectLink;
import wt.util.WTException;

/** The membership link of an entry that the folder holds itself, not through its version. */
public class FolderMemberLink extends ObjectToObjectLink implements FolderMembership {
	static final long serialVersionUID = 1;

	public static FolderMemberLink newFolderMemberLink(Folder folder, FolderEntry member) throws WTException {
		FolderMemberLink link = new FolderMemberLink();
		// Passes the folder and member on unchanged as role A and role B.
		link.initialize(folder, member);
		return link;
	}

	protected void initialize(Folder folder, FolderEntry member) throws WTException {
		super.initialize(folder, member);
	}

	public Folder getFolder() {
		return (Folder) getRoleAObject();
	}

	public void setFolder(Folder folder) {
		setRoleAObject(folder);
	}

	public FolderEntry getMember() {
		return (FolderEntry) getRoleBObject();
	}

	public void setMember(FolderEntry member) {
		setRoleBObject(member);
	}
}
