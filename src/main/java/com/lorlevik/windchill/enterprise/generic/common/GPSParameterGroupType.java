/*
 * Declares two constants of an enumerated group type, SIMPLE and TOLERANCE, each obtained by
 * passing its lowercase key string to toGPSParameterGroupType.
 */
package com.lorlevik.windchill.enterprise.generic.common;

import com.lorlevik.windchill.annotations.metadata.GenAsEnumeratedType;
import com.lorlevik.windchill.annotations.metadata.SupportedAPI;

@GenAsEnumeratedType(supportedAPI = SupportedAPI.PUBLIC)
public final class GPSParameterGroupType extends _GPSParameterGroupType {

    public static final GPSParameterGroupType SIMPLE = toGPSParameterGroupType("simple");
    public static final GPSParameterGroupType TOLERANCE = toGPSParameterGroupType("tolerance");

    /**
     * The constructor does nothing, and because the class is final only same-package code can call
     * it.
     */
    protected GPSParameterGroupType() {
    }
}
