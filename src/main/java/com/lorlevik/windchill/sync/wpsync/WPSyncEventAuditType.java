/*
 * Enumerated audit event type for work-package sync, holding only SYNC_COMPLETE.
 */
package com.lorlevik.windchill.sync.wpsync;

import com.lorlevik.windchill.annotations.metadata.GenAsEnumeratedType;

@GenAsEnumeratedType
public class WPSyncEventAuditType extends _WPSyncEventAuditType {
    
    public static final WPSyncEventAuditType SYNC_COMPLETE = toWPSyncEventAuditType("SYNC_COMPLETE");

    protected WPSyncEventAuditType() {
        super();
    }
    
}
