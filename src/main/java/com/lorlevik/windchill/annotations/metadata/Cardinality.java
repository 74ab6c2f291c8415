/*
 * Counts of objects a role may hold, from optional single to unbounded many.
 */
package com.lorlevik.windchill.annotations.metadata;

public enum Cardinality { ZERO_TO_ONE, ONE, ONE_TO_MANY, ZERO_TO_MANY }
