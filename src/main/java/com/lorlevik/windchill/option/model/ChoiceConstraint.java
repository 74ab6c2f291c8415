/*
 * Defines a choice rule whose declared superclass is ChoiceRule and which is stored as iterations
 * of a ChoiceConstraintMaster. The annotation declares a required foreign key from each iteration
 * to its master, with cascade off on both roles. Callers get instances from newChoiceConstraint.
 */
package com.lorlevik.windchill.option.model;

import com.lorlevik.windchill.annotations.metadata.ForeignKeyRole;
import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedForeignKey;
import com.lorlevik.windchill.annotations.metadata.MyRole;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;

import wt.util.WTException;

@GenAsPersistable(superClass=ChoiceRule.class
, foreignKeys={
      @GeneratedForeignKey(name="ConstraintMasterIteration"
        , foreignKeyRole=@ForeignKeyRole(name="master",type=ChoiceConstraintMaster.class,constraints=@PropertyConstraints(required=true),cascade=false)
        , myRole=@MyRole(name="iteration",cascade=false))
    })
public class ChoiceConstraint extends _ChoiceConstraint {
    static final long serialVersionUID = 1;

    // Runs initialize on the new object before returning it, so callers never receive one that was
    // skipped; a WTException from initialize reaches the caller and no instance is returned.
    public static ChoiceConstraint newChoiceConstraint() throws WTException {
        ChoiceConstraint theChoiceConstraint = new ChoiceConstraint();
        theChoiceConstraint.initialize();
        return theChoiceConstraint;
    }

}
