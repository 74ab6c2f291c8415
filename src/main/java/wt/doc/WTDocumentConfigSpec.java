package wt.doc;

import wt.fc.WTObject;

/** The rule that picks which iteration of each document a configuration uses. */
public class WTDocumentConfigSpec extends WTObject {
	static final long serialVersionUID = 1;
}
