package wt.type;

import wt.fc.Persistable;

/** An object that a filter-based attribute constraint may be filtered by. */
public interface ConstraintFilterable extends Persistable {
}
