package wt.vc;

import wt.fc.Persistable;

/** The master of a version series: what all versions of an object share. */
public interface Mastered extends Persistable {
}
