package com.lorlevik.core.lwc.server;

import wt.fc.WTObject;

/** The base of the types whose attributes constraints are defined in. */
public abstract class LWCAbstractAttributeTemplate extends WTObject {
	static final long serialVersionUID = 1;
}
