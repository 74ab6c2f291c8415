package wt.vc.views;

import wt.fc.EnumeratedType;

/** A variation of an object within its view. */
public class Variation2 extends EnumeratedType {
	static final long serialVersionUID = 1;
}
