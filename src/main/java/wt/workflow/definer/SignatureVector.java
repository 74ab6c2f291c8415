package wt.workflow.definer;

import java.util.Vector;

/** An ordered list of entries a template declares, such as an application robot's NAME=value environment. */
public class SignatureVector extends Vector<Object> {
	static final long serialVersionUID = 1;
}
