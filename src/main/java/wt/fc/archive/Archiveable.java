package wt.fc.archive;

import wt.fc.Persistable;

/** An object that may be archived. */
public interface Archiveable extends Persistable {
}
