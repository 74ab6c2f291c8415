package wt.vc.wip;

import wt.vc.Iterated;

/** An iteration that may be checked out to be worked on. */
public interface Workable extends Iterated {
}
