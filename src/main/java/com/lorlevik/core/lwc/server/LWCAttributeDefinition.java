package com.lorlevik.core.lwc.server;

import wt.fc.WTObject;

/** An attribute of a type that constraints apply to. */
public class LWCAttributeDefinition extends WTObject {
	static final long serialVersionUID = 1;
}
