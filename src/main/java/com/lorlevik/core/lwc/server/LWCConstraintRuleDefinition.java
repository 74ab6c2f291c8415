package com.lorlevik.core.lwc.server;

import wt.fc.WTObject;

/** The rule a constraint applies, such as a length limit or a value list. */
public class LWCConstraintRuleDefinition extends WTObject {
	static final long serialVersionUID = 1;
}
