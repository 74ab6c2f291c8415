/*
 * Case of a string property's values, set through PropertyConstraints.stringCase.
 */
package com.lorlevik.windchill.annotations.metadata;

public enum StringCase { DEFAULT, UPPER_CASE, LOWER_CASE }
