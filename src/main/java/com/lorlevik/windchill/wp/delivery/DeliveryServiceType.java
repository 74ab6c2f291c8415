/*
 * Declares a public enumerated delivery service type that defines no constants here, whose
 * protected constructor keeps instances out of code outside its package and subclasses.
 */
package com.lorlevik.windchill.wp.delivery;

import com.lorlevik.windchill.annotations.metadata.GenAsEnumeratedType;
import com.lorlevik.windchill.annotations.metadata.SupportedAPI;

@GenAsEnumeratedType(supportedAPI=SupportedAPI.PUBLIC)
public class DeliveryServiceType
    extends _DeliveryServiceType
{

    /**
     * constructor, can't be instantiated
     */
    protected DeliveryServiceType()
    {
    }

}
