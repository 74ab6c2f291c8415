/*
 * Lists the public enumerated media a delivery can be sent on, from physical media to email, FTP
 * and a project. Each constant comes from toDeliveryMediumType with a key string, and the
 * protected constructor keeps outside code from making new values.
 */
package com.lorlevik.windchill.wp.delivery;

import com.lorlevik.windchill.annotations.metadata.GenAsEnumeratedType;
import com.lorlevik.windchill.annotations.metadata.SupportedAPI;

@GenAsEnumeratedType(supportedAPI=SupportedAPI.PUBLIC)
public class DeliveryMediumType
    extends _DeliveryMediumType
{


    public final static DeliveryMediumType CD = toDeliveryMediumType("CD");

    /**
     * Keys here are display-style strings with spaces and mixed case, unlike the constant names,
     * so a lookup by key must pass "Compact Flash", not "COMPACT_FLASH".
     */
    public final static DeliveryMediumType COMPACT_FLASH = toDeliveryMediumType("Compact Flash");

    public final static DeliveryMediumType DISK_DRIVE = toDeliveryMediumType("Disk Drive");

    public final static DeliveryMediumType DVD = toDeliveryMediumType("DVD");

    public final static DeliveryMediumType EMAIL_ATTACHMENT = toDeliveryMediumType("Email Attachment");

    public final static DeliveryMediumType EMAIL_LINK = toDeliveryMediumType("Email Link");

    public final static DeliveryMediumType FTP = toDeliveryMediumType("FTP");

    public final static DeliveryMediumType MAGNETO_OPTICAL = toDeliveryMediumType("Magneto Optical");

    public final static DeliveryMediumType MEMORY_STICK = toDeliveryMediumType("Memory Stick");

    public final static DeliveryMediumType PROJECTLINK_PROJECT = toDeliveryMediumType("ProjectLink Project");

    public final static DeliveryMediumType REMOVABLE_MEDIA = toDeliveryMediumType("Removable Media");

    public final static DeliveryMediumType TAPE = toDeliveryMediumType("Tape");

    /**
     * constructor, can't be instantiated
     */
    protected DeliveryMediumType()
    {
    }

}
