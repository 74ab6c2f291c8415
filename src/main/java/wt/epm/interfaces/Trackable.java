package wt.epm.interfaces;

import wt.fc.Persistable;

/** An object whose changes a workspace keeps track of. */
public interface Trackable extends Persistable {
}
