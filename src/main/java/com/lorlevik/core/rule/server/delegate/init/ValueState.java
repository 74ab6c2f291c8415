package com.lorlevik.core.rule.server.delegate.init;

/** A value cached for an algorithm and its arguments; fixed once a second run gave the same value. */
public class ValueState {
	private final Object value;
	private boolean fixed;

	public ValueState(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public boolean isFixed() {
		return fixed;
	}

	public void setIsFixed(boolean fixed) {
		this.fixed = fixed;
	}
}
