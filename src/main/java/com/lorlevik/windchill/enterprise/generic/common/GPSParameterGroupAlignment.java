/*
 * Declares three constants of an enumerated alignment type, TOP, LEFT and NONE, each obtained by
 * passing its lowercase key string to toGPSParameterGroupAlignment.
 */
package com.lorlevik.windchill.enterprise.generic.common;

import com.lorlevik.windchill.annotations.metadata.GenAsEnumeratedType;
import com.lorlevik.windchill.annotations.metadata.SupportedAPI;

@GenAsEnumeratedType(supportedAPI = SupportedAPI.PUBLIC)
public final class GPSParameterGroupAlignment extends _GPSParameterGroupAlignment {
    public static final GPSParameterGroupAlignment TOP = toGPSParameterGroupAlignment("top");
    public static final GPSParameterGroupAlignment LEFT = toGPSParameterGroupAlignment("left");
    /**
     * NONE is a real constant with the key "none", not a null reference.
     */
    public static final GPSParameterGroupAlignment NONE = toGPSParameterGroupAlignment("none");

    /**
     * The constructor does nothing, and because the class is final only same-package code can
     * reach it.
     */
    protected GPSParameterGroupAlignment() {
    }
}
