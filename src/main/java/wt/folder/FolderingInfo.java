/*
 * Keeps the folder an object is filed in as an ObjectReference, or null if there is none, and
 * resolves it back to a Folder when asked.
 */
package wt.folder;

import java.io.Serializable;

import wt.fc.ObjectReference;
import wt.util.WTException;

/** The folder an object is filed in, kept with the object. */
public class FolderingInfo implements Serializable {
	static final long serialVersionUID = 1;
	private ObjectReference folder;

	public static FolderingInfo newFolderingInfo(Folder folder) throws WTException {
		FolderingInfo info = new FolderingInfo();
		info.folder = folder == null ? null : ObjectReference.newObjectReference(folder);
		return info;
	}

	/**
	 * The copy shares the other info's reference object; a null argument gives an info with no
	 * folder.
	 */
	public static FolderingInfo newFolderingInfo(FolderingInfo other) {
		FolderingInfo info = new FolderingInfo();
		if (other != null)
			info.folder = other.folder;
		return info;
	}

	public Folder getFolder() {
		return folder == null ? null : (Folder) folder.getObject();
	}
}
