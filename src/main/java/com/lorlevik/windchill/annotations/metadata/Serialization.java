/*
 * Serialization form, defaulting to EXTERNALIZABLE_BASIC in GenAsPersistable, GenAsUnPersistable
 * and GenAsObjectMappable.
 */
package com.lorlevik.windchill.annotations.metadata;

public enum Serialization { EXTERNALIZABLE_BASIC, EXTERNALIZABLE_EVOLVABLE }
