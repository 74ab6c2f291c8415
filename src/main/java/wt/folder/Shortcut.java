package wt.folder;

/** A link that shows its target in a second, referencing folder. */
public interface Shortcut extends CabinetBased {
	Folder getReferencingFolder();

	CabinetBased getTarget();
}
