package wt.folder;


import wt.inf.container.WTContainerRef;

/** A folder: a cabinet or a subfolder. */
public interface Folder extends CabinetBased {
	/** The container the folder's cabinet belongs to. */
	WTContainerRef getContainerReference();
}
