package wt.folder;

/** A folder: a cabinet or a subfolder. */
public interface Folder extends CabinetBased {
}
