/*
 * Storage kinds a column may use, with DEFAULT when ColumnProperties names none.
 */
package com.lorlevik.windchill.annotations.metadata;

public enum ColumnType { DEFAULT, BLOB, INLINE_BLOB, SMALL_BLOB, CLOB }
