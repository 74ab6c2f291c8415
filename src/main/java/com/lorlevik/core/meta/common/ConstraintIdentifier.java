package com.lorlevik.core.meta.common;

/** Names a constraint held in a constraint container. */
public interface ConstraintIdentifier {
}
