package com.lorlevik.windchill.wp.delivery;

/** The families of export formats: those a receiving system can import, and those it cannot. */
public enum ImportableFormatTypes {
	WINDCHILL_IMPORTABLE_TYPES,
	NON_IMPORTABLE_TYPES
}
