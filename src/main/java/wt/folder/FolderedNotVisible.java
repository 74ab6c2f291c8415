package wt.folder;

import wt.util.WTPropertyVetoException;

/** A foldered object that keeps its folder in its own foldering info; the folder does not list it. */
public interface FolderedNotVisible extends Foldered {
	FolderingInfo getFolderingInfo();

	void setFolderingInfo(FolderingInfo folderingInfo) throws WTPropertyVetoException;
}
