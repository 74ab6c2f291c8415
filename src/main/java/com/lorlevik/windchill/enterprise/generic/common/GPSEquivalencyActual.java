/*
 * Declares two constants of an enumerated type, ACTUAL and DEFAULT, each obtained by passing its
 * lowercase key string to toGPSEquivalencyActual.
 */
package com.lorlevik.windchill.enterprise.generic.common;

import com.lorlevik.windchill.annotations.metadata.GenAsEnumeratedType;
import com.lorlevik.windchill.annotations.metadata.SupportedAPI;

@GenAsEnumeratedType(supportedAPI = SupportedAPI.PUBLIC)
public final class GPSEquivalencyActual extends _GPSEquivalencyActual {
    public static final GPSEquivalencyActual ACTUAL = toGPSEquivalencyActual("actual");
    public static final GPSEquivalencyActual DEFAULT = toGPSEquivalencyActual("default");

    /**
     * The constructor does nothing, and because the class is final only code in the same package
     * can call it.
     */
    protected GPSEquivalencyActual() {
    }
}
