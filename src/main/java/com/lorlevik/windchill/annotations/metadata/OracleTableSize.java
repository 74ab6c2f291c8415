/*
 * Size class of a generated table, SMALL unless TableProperties says otherwise.
 */
package com.lorlevik.windchill.annotations.metadata;

public enum OracleTableSize { SMALL, MEDIUM, LARGE }
