package wt.epm.attributes;

import java.io.Serializable;

/** The constraints that CAD documents put on their soft attributes. */
public class EPMIBAConstraintFactory {
	/** The attributes that a CAD file drives may be edited only in the file. */
	public static class EditFileBasedAttributes implements Serializable {
		static final long serialVersionUID = 1;
	}
}
