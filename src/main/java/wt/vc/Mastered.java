package wt.vc;

import wt.fc.Persistable;

/** The master of an object's iterations: what all of them share. */
public interface Mastered extends Persistable {
}
