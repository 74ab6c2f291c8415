package wt.build;

import wt.fc.Persistable;

/** An object that the build service may build from CAD documents. */
public interface BuildableObject extends Persistable {
}
