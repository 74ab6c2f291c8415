package wt.vc.wip;

import wt.fc.EnumeratedType;

/** The check-out state of an iteration. */
public class WorkInProgressState extends EnumeratedType {
	static final long serialVersionUID = 1;
}
