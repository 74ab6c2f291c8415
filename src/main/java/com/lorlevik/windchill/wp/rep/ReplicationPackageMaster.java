/*
 * Persistable, type-managed master for replication packages, built on AbstractWorkPackageMaster,
 * with the same icon for its open and closed states. Instances come from the static factory, which
 * runs initialize before returning them.
 */
package com.lorlevik.windchill.wp.rep;

import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.IconProperties;
import com.lorlevik.windchill.wp.AbstractWorkPackageMaster;

import wt.type.TypeManaged;
import wt.util.WTException;

@GenAsPersistable(superClass = AbstractWorkPackageMaster.class, interfaces = {TypeManaged.class}, iconProperties = {@IconProperties(standardIcon = "netmarkets/images/rep_package.png", openIcon = "netmarkets/images/rep_package.png")})
public class ReplicationPackageMaster extends _ReplicationPackageMaster {
    static final long serialVersionUID = 1L;

    public static ReplicationPackageMaster newReplicationPackageMaster() throws WTException {
        ReplicationPackageMaster instance = new ReplicationPackageMaster();
        // initialize runs before the instance is returned, so callers never see an uninitialized
        // master; any WTException it throws reaches the caller.
        instance.initialize();
        return instance;
    }

}
