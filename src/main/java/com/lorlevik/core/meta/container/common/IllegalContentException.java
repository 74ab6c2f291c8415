package com.lorlevik.core.meta.container.common;

import wt.util.WTException;

/** A type instance whose content does not fit the question asked, such as several values where one is read. */
public class IllegalContentException extends WTException {
	static final long serialVersionUID = 1;

	public IllegalContentException(String message) {
		super(message);
	}
}
