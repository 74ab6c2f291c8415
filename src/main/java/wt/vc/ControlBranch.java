package wt.vc;

import java.io.Serializable;

/** The branch of versions an iteration is on. */
public class ControlBranch implements Serializable {
	static final long serialVersionUID = 1;
}
