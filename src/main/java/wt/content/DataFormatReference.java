package wt.content;

import wt.fc.ObjectReference;

/** A reference to the data format of a holder's primary content. */
public class DataFormatReference extends ObjectReference {
	static final long serialVersionUID = 1;
}
