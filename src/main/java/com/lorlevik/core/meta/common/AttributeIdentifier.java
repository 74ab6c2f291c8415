package com.lorlevik.core.meta.common;

import java.util.concurrent.atomic.AtomicLong;

/** One value of an attribute in a type instance; each identifier made is a new one. */
public class AttributeIdentifier extends InstanceIdentifier {
	static final long serialVersionUID = 1;
	private static final AtomicLong made = new AtomicLong();
	private final AttributeTypeIdentifier attribute;
	private final long number = made.incrementAndGet();

	public AttributeIdentifier(AttributeTypeIdentifier attribute) {
		this.attribute = attribute;
	}

	public AttributeTypeIdentifier getDefinitionIdentifier() {
		return attribute;
	}

	public String toExternalForm() {
		return attribute.toExternalForm() + "~~AI|" + number;
	}
}
