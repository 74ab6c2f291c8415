package wt.vc;

import java.io.Serializable;

/** What a one-off versioned iteration keeps about its one-off version. */
public class OneOffVersionInfo implements Serializable {
	static final long serialVersionUID = 1;
}
