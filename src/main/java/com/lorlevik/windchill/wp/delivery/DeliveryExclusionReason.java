/*
 * Defines the enumerated reasons an item can be left out of a delivery, such as missing sender or
 * recipient access, prior delivery, or an export format that cannot carry it. Each constant is
 * obtained by passing its key string to toDeliveryExclusionReason, and the protected constructor
 * keeps outside code from creating new values.
 */
package com.lorlevik.windchill.wp.delivery;

import com.lorlevik.windchill.annotations.metadata.GenAsEnumeratedType;

@GenAsEnumeratedType
public class DeliveryExclusionReason
    extends _DeliveryExclusionReason
{

    /**
     * Each key string matches its constant's name exactly, so a lookup by key uses that name, for
     * example "WORKING_COPY".
     */
    public static final DeliveryExclusionReason NO_SENDER_ACCESS = toDeliveryExclusionReason("NO_SENDER_ACCESS");
    public static final DeliveryExclusionReason NO_RECIPIENT_ACCESS = toDeliveryExclusionReason("NO_RECIPIENT_ACCESS");
    public static final DeliveryExclusionReason NO_EXPORTHANDLER = toDeliveryExclusionReason("NO_EXPORTHANDLER");
    public static final DeliveryExclusionReason ALREADY_DELIVERED = toDeliveryExclusionReason("ALREADY_DELIVERED");
    public static final DeliveryExclusionReason UNSUPPORTED_FILE_SYNC = toDeliveryExclusionReason("UNSUPPORTED_FILE_SYNC");
    public static final DeliveryExclusionReason PROJECT_CONTAINED = toDeliveryExclusionReason("PROJECT_CONTAINED");
    public static final DeliveryExclusionReason REMOTELY_OWNED = toDeliveryExclusionReason("REMOTELY_OWNED");
    public static final DeliveryExclusionReason NON_EXPORTABLE = toDeliveryExclusionReason("NON_EXPORTABLE");
    public static final DeliveryExclusionReason UNSUPPORTED_FOR_EXPORT = toDeliveryExclusionReason("UNSUPPORTED_FOR_EXPORT");
    public static final DeliveryExclusionReason UNSUPPORTED_FOR_FORMAT_WINDCHILL_10_2 = toDeliveryExclusionReason("UNSUPPORTED_FOR_FORMAT_WINDCHILL_10_2");
    public static final DeliveryExclusionReason UNSUPPORTED_FOR_FORMAT_WINDCHILL_11_0 = toDeliveryExclusionReason("UNSUPPORTED_FOR_FORMAT_WINDCHILL_11_0");
    public static final DeliveryExclusionReason WORKING_COPY = toDeliveryExclusionReason("WORKING_COPY");

    /**
     * constructor, can't be instantiated
     */
    protected DeliveryExclusionReason()
    {
    }
    
    /**
     * @return the constant matching the latest supported version of the not supported format for import
     */
    public static DeliveryExclusionReason getCurrentUnsupportedForImportableFormatReason()
    {
        // Of the two format-specific reasons, only the 11.0 one is returned here, in step with
        // ExportFormatType.getCurrentImportableFormat returning WINDCHILL_11_0.
        return UNSUPPORTED_FOR_FORMAT_WINDCHILL_11_0;
    }
}
