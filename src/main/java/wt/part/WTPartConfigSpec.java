package wt.part;

import wt.fc.WTObject;

/** The rule that picks which iteration of each part a configuration uses. */
public class WTPartConfigSpec extends WTObject {
	static final long serialVersionUID = 1;
}
