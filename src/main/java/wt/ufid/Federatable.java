package wt.ufid;

import wt.fc.Persistable;

/** An object that may also be known in a remote system that federates with this one. */
public interface Federatable extends Persistable {
}
