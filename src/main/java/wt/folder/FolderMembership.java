package wt.folder;

import com.lorlevik.windchill.annotations.metadata.GenAsBinaryLink;
import com.lorlevik.windchill.annotations.metadata.GeneratedRole;

import wt.fc.BinaryLink;

/** The link that makes an entry a member of a folder, whatever kind of entry it is. */
@GenAsBinaryLink(roleA = @GeneratedRole(name = "folder", type = Folder.class),
	roleB = @GeneratedRole(name = "member", type = FolderEntry.class))
public interface FolderMembership extends BinaryLink {
	String FOLDER_ROLE = "folder";
	String MEMBER_ROLE = "member";

	Folder getFolder();

	void setFolder(Folder folder);

	FolderEntry getMember();

	void setMember(FolderEntry member);
}
