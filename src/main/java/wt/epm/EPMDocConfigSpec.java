package wt.epm;

import wt.fc.WTObject;

/** The rule that picks which iteration of each CAD document a configuration uses. */
public class EPMDocConfigSpec extends WTObject {
	static final long serialVersionUID = 1;
}
