/*
 * Visibility of a generated setter, PUBLIC unless PropertyAccessors says otherwise.
 */
package com.lorlevik.windchill.annotations.metadata;

public enum SetAccess { PUBLIC, PROTECTED, PACKAGE, PRIVATE }
