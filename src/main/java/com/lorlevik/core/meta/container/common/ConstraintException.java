package com.lorlevik.core.meta.container.common;

import wt.util.WTException;

/** A change that the constraints on a type instance do not allow. */
public class ConstraintException extends WTException {
	static final long serialVersionUID = 1;

	public ConstraintException(String message) {
		super(message);
	}
}
