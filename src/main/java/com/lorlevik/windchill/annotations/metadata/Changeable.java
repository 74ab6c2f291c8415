/*
 * How a property may be changed, as chosen through PropertyConstraints.changeable.
 */
package com.lorlevik.windchill.annotations.metadata;

public enum Changeable { ALWAYS, FROZEN, VIA_OTHER_MEANS }
