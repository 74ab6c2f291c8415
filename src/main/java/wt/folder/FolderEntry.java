package wt.folder;

import wt.fc.Persistable;

/** Something a folder may show: a folder, a foldered object or a shortcut. */
public interface FolderEntry extends Persistable {
	String getName();
}
