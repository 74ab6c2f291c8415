package wt.enterprise;

import wt.fc.WTObject;
import wt.vc.Mastered;

/** The base of the masters: what all iterations of one object share. */
public abstract class Master extends WTObject implements Mastered {
	static final long serialVersionUID = 1;
}
