package com.lorlevik.core.meta.common;

import wt.util.WTException;

/** A name that does not denote a type, an attribute or an identifier. */
public class IllegalFormatException extends WTException {
	static final long serialVersionUID = 1;

	public IllegalFormatException(String message) {
		super(message);
	}
}
