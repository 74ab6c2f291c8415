/*
 * Enumerated sync outcomes for an object: supported, unsupported, or failed to sync.
 */
package com.lorlevik.windchill.sync.wpsync;

import com.lorlevik.windchill.annotations.FrozenSerializable;
import com.lorlevik.windchill.annotations.metadata.GenAsEnumeratedType;
import com.lorlevik.windchill.annotations.metadata.SupportedAPI;

@FrozenSerializable
@GenAsEnumeratedType(supportedAPI = SupportedAPI.PUBLIC)
public class SyncStatus extends _SyncStatus {

    /**
     * The class is marked frozen-serializable with a fixed serialVersionUID, so this value must
     * stay unchanged for earlier serialized forms to keep deserializing.
     */
    static final long serialVersionUID = -2362341254856611143L;

    public static final SyncStatus SUPPORTED = toSyncStatus("SUPPORTED");
    public static final SyncStatus UNSUPPORTED = toSyncStatus("UNSUPPORTED");
    public static final SyncStatus FAILED_TO_SYNC = toSyncStatus("FAILED_TO_SYNC");

    protected SyncStatus() {
        super();
    }
}
