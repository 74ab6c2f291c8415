package wt.type;

import wt.fc.Persistable;

/** An object whose type is managed by a type definition. */
public interface TypeManaged extends Persistable {
}
