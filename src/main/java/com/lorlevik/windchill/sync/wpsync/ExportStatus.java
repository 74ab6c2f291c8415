/*
 * Enumerated status values for an export record, each looked up by its key through the generated
 * toExportStatus. They cover queueing, not-started, export and numbered sync passes, plus the
 * outcomes SUCCEEDED, FAILED and ABORTED.
 */
package com.lorlevik.windchill.sync.wpsync;

import com.lorlevik.windchill.annotations.metadata.GenAsEnumeratedType;
import com.lorlevik.windchill.annotations.metadata.SupportedAPI;

@GenAsEnumeratedType(supportedAPI = SupportedAPI.PUBLIC)
public class ExportStatus extends _ExportStatus {

    public static final ExportStatus SUCCEEDED = toExportStatus("SUCCEEDED");

    public static final ExportStatus FAILED = toExportStatus("FAILED");

    public static final ExportStatus ABORTED = toExportStatus("ABORTED");
    
    /**
     * The value ExportRecord.initialize assigns to every newly created record.
     */
    public static final ExportStatus NOT_STARTED = toExportStatus("NOT_STARTED");
    
    public static final ExportStatus EXPORT_IN_PROGRESS = toExportStatus("EXPORT_IN_PROGRESS");
    
    public static final ExportStatus SYNC_IN_PROGRESS = toExportStatus("SYNC_IN_PROGRESS");
    
    /**
     * Pass 2 and pass 3 keep separate keys from SYNC_IN_PROGRESS, so a record can show which sync
     * pass it has reached.
     */
    public static final ExportStatus SYNC_IN_PROGRESS_PASS_2 = toExportStatus("SYNC_IN_PROGRESS_PASS_2");
    
    public static final ExportStatus SYNC_IN_PROGRESS_PASS_3 = toExportStatus("SYNC_IN_PROGRESS_PASS_3");
    
    public static final ExportStatus IN_QUEUE = toExportStatus("IN_QUEUE");
    
    /**
     * Protected, so instances come only from the toExportStatus lookups above or from subclasses.
     */
    protected ExportStatus() {
        super();
    }

}
