package wt.ufid;

import java.io.Serializable;

/** What a federatable object keeps about the system it was federated from. */
public class FederatableInfo implements Serializable {
	static final long serialVersionUID = 1;
}
