/*
 * Visibility of a generated getter, PUBLIC unless PropertyAccessors says otherwise.
 */
package com.lorlevik.windchill.annotations.metadata;

public enum GetAccess { PUBLIC, PROTECTED, PACKAGE, PRIVATE }
