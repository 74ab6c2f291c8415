package wt.vc.baseline;

import wt.vc.Iterated;

/** An iteration that baselines may hold. */
public interface Baselineable extends Iterated {
}
