/*
 * API visibility levels used by several generation annotations, with DEFAULT as their default.
 */
package com.lorlevik.windchill.annotations.metadata;

public enum SupportedAPI { DEFAULT, PUBLIC, PRIVATE, PUBLIC_PRIVATE }
