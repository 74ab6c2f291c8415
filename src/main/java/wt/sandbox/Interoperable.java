package wt.sandbox;

import wt.fc.Persistable;

/** An object that may be shared between a project sandbox and its product. */
public interface Interoperable extends Persistable {
}
