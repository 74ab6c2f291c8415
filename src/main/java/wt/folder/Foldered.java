package wt.folder;

/** An object that is a member of one folder. */
public interface Foldered extends CabinetBased {
}
