package wt.vc.baseline;

import wt.fc.Persistable;

/** A set of iterations kept together, joined to them by BaselineMember links. */
public interface Baseline extends Persistable {
}
