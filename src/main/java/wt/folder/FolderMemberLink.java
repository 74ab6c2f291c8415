package wt.folder;

import wt.fc.ObjectToObjectLink;
import wt.util.WTException;

/** The membership link of an entry that the folder holds itself, not through its version. */
public abstract class FolderMemberLink extends ObjectToObjectLink implements FolderMembership {
	static final long serialVersionUID = 1;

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
