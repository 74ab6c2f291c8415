/*
 * Builds the identity of a subfolder link from the member subfolder's name and its parent folder's
 * path, both captured once in initialize. getIdentity joins them into one path, setName changes
 * only the held name after refusing blank input, and setToObject copies that name back onto the
 * subfolder, saving it only when it is already stored.
 */
package wt.folder;

import java.beans.PropertyChangeEvent;

import wt.fc.IdentificationObject;
import wt.fc.Identified;
import wt.fc.PersistenceHelper;
import wt.introspection.PropertyDisplayName;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

/**
 * The name of a subfolder within its parent folder. Its identity is the subfolder's folder path,
 * so no two subfolders of one folder may bear the same name.
 */
public class SubFolderLinkIdentity extends IdentificationObject {
	static final long serialVersionUID = 1;
	static final String CLASSNAME = SubFolderLinkIdentity.class.getName();
	public static final String NAME = "name";
	private String name;
	private String parentPath;

	public static SubFolderLinkIdentity newSubFolderLinkIdentity(SubFolderLink link) throws WTException {
		SubFolderLinkIdentity identity = new SubFolderLinkIdentity();
		identity.initialize(link);
		return identity;
	}

	protected void initialize(Identified identified) throws WTException {
		super.initialize(identified);
		SubFolderLink link = (SubFolderLink) identified;
		name = link.getMember().getName();
		// Read once here, so a later move of the parent folder does not change the identity
		// string.
		parentPath = FolderHelper.getFolderPath(link.getFolder());
	}

	public String getName() {
		return name;
	}

	public void setName(String name) throws WTPropertyVetoException {
		if (name == null || name.trim().length() == 0)
			throw new WTPropertyVetoException("wt.fc.fcResource", "22", new Object[] { new PropertyDisplayName(CLASSNAME, NAME) },
					new PropertyChangeEvent(this, NAME, this.name, name));
		this.name = name;
	}

	public String getIdentity() {
		// A slash is added only when missing: parent "/A" with name "B" gives "/A/B", and parent
		// "/" gives "/B".
		return (parentPath.endsWith("/") ? parentPath : parentPath + "/") + name;
	}

	protected String getKeyClassName() {
		return "wt.folder.SubFolderLinkKey";
	}

	/** Renames the subfolder and saves a stored one. */
	protected void setToObject(Identified identified) throws WTException {
		SubFolder member = (SubFolder) ((SubFolderLink) identified).getMember();
		member.setName(name);
		if (PersistenceHelper.isPersistent(member))
			PersistenceHelper.manager.modify(member);
	}
}
