package com.lorlevik.core.meta.common;

import java.util.concurrent.atomic.AtomicLong;

import wt.fc.ObjectIdentifier;

/** One object of a type: a stored one by its object identifier, a new one by a number of its own. */
public class TypeInstanceIdentifier extends InstanceIdentifier {
	static final long serialVersionUID = 1;
	private static final AtomicLong newInstances = new AtomicLong();
	private final TypeIdentifier type;
	private final ObjectIdentifier objectIdentifier;
	private final long newInstance;

	public TypeInstanceIdentifier(TypeIdentifier type, ObjectIdentifier objectIdentifier) {
		this.type = type;
		this.objectIdentifier = objectIdentifier;
		newInstance = objectIdentifier == null ? newInstances.incrementAndGet() : 0;
	}

	public TypeIdentifier getDefinitionIdentifier() {
		return type;
	}

	/** The stored object's identifier; null for an object not stored yet. */
	public ObjectIdentifier getObjectIdentifier() {
		return objectIdentifier;
	}

	public String toExternalForm() {
		return type.toExternalForm() + "~~" + (objectIdentifier != null ? "OR|" + objectIdentifier.getStringValue() : "NEW|" + newInstance);
	}
}
