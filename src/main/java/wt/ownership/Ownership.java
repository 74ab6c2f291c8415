package wt.ownership;

import java.io.Serializable;

/** Who owns an object that is owned by a principal. */
public class Ownership implements Serializable {
	static final long serialVersionUID = 1;
}
