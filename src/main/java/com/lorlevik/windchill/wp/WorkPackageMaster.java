/*
 * Concrete, type-managed work package master that adds only a factory to the abstract master's
 * properties, identity and organization handling.
 */
package com.lorlevik.windchill.wp;

import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;

import wt.type.TypeManaged;
import wt.util.WTException;

/**
 * Concrete, type-managed subclass of AbstractWorkPackageMaster.
 */
@GenAsPersistable(superClass = AbstractWorkPackageMaster.class, interfaces = TypeManaged.class)
public class WorkPackageMaster extends _WorkPackageMaster {

    static final long serialVersionUID = 1;
    
    /**
     * Returns an initialized master with no number or name set. The number is a required property,
     * so it still has to be set through setNumber.
     */
    public static WorkPackageMaster newWorkPackageMaster() throws WTException {
        WorkPackageMaster instance = new WorkPackageMaster();
        instance.initialize();
        return instance;
    }
}
