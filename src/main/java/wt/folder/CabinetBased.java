package wt.folder;

/** An entry that lives in a cabinet, at a location given by the folders above it. */
public interface CabinetBased extends FolderEntry {
	/** The path of the folder the entry is in, such as "/Default/Design". */
	String getLocation();

	/** The location followed by the entry's name. */
	String getFolderPath();

	CabinetReference getCabinetReference();
}
