package wt.folder;

import wt.vc.Iterated;

/** A foldered object with iterations; the folder holds it through its version. */
public interface IteratedFoldered extends Foldered, Iterated {
}
