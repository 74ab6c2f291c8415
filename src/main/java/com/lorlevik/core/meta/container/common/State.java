package com.lorlevik.core.meta.container.common;

/** The state of an attribute value in a type instance. */
public enum State {
	/** as read from the datastore */
	UNCHANGED,
	CHANGED,
	DELETED,
	/** never given a value */
	UNINITIALIZED,
	/** a default that has not been confirmed */
	DEFAULT
}
