package wt.enterprise;

import wt.fc.WTObject;
import wt.vc.Mastered;

/** The base of the masters of versioned business objects. */
public abstract class Master extends WTObject implements Mastered {
	static final long serialVersionUID = 1;
}
