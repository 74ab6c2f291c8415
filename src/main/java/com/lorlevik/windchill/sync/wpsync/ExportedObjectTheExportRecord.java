/*
 * Link class for ExportRecord's foreign key to its exported object, with the exportable as role A
 * and the record as role B. Each side has a cardinality of one, and the record role is marked
 * cascade. The table properties map the link onto the ExportRecord table, matching the foreign key
 * declared on ExportRecord.
 */
package com.lorlevik.windchill.sync.wpsync;

import com.lorlevik.windchill.annotations.metadata.Cardinality;
import com.lorlevik.windchill.annotations.metadata.GenAsBinaryLink;
import com.lorlevik.windchill.annotations.metadata.GeneratedRole;
import com.lorlevik.windchill.annotations.metadata.TableProperties;
import com.lorlevik.windchill.classproxy.WPExportable;

import java.io.Externalizable;

import wt.fc.ForeignKeyLink;
import wt.util.WTException;

@GenAsBinaryLink(
    superClass = ForeignKeyLink.class,
    roleA = @GeneratedRole(name = "exportedObject", type = WPExportable.class, cardinality = Cardinality.ONE),
    roleB = @GeneratedRole(name = "theExportRecord", type = ExportRecord.class, cardinality = Cardinality.ONE, cascade = true),
    myRoleIsRoleA = false,
    tableProperties = @TableProperties(tableName = "ExportRecord") )
public class ExportedObjectTheExportRecord extends _ExportedObjectTheExportRecord implements Externalizable {
    
    static final long serialVersionUID = 1;

    /**
     * Builds the link and initializes it with the exported object and its record in one step, so
     * the link is never handed out without its two roles.
     */
    public static ExportedObjectTheExportRecord newExportedObjectTheExportRecord(WPExportable theExported, ExportRecord theExportRecord) throws WTException {
        ExportedObjectTheExportRecord instance = new ExportedObjectTheExportRecord();
        instance.initialize(theExported, theExportRecord);
        return instance;
    }
    
}
