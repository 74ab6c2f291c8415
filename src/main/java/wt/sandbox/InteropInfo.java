package wt.sandbox;

import java.io.Serializable;

/** What an interoperable object keeps about its sharing with a sandbox. */
public class InteropInfo implements Serializable {
	static final long serialVersionUID = 1;
}
