package wt.vc;

import wt.fc.ObjectToObjectLink;

/** A link whose role B is an iteration, held through the iteration it was made with. */
public abstract class ObjectToVersionLink extends ObjectToObjectLink {
	static final long serialVersionUID = 1;
}
