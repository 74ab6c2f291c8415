package com.lorlevik.core.meta.common;

import java.io.Serializable;

/** Names a type, an attribute or an instance of one; identifiers are equal when their external forms are. */
public abstract class Identifier implements Serializable {
	static final long serialVersionUID = 1;

	public abstract String toExternalForm();

	public boolean equals(Object other) {
		return other != null && other.getClass() == getClass() && toExternalForm().equals(((Identifier) other).toExternalForm());
	}

	public int hashCode() {
		return toExternalForm().hashCode();
	}

	public String toString() {
		return toExternalForm();
	}
}
