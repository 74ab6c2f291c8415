package wt.iba.constraint;

import com.lorlevik.windchill.annotations.metadata.GenAsUnPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;

import java.util.Locale;

import wt.iba.definition.litedefinition.AttributeDefDefaultView;
import wt.iba.value.AttributeContainer;
import wt.iba.value.litevalue.AbstractValueView;
import wt.lite.LocalizedStringDisplayable;

/**
 * An attribute constraint can be part of a ConstraintGroup
 * and can support constraining on the order or interdependencies
 * of attribute values AND 'cross-value' constraints
 * (i.e. in a multi-valued integer, ensuring the sum of the values are
 * within certain ranges).
 * <p>
 * Each method gets both the container and the value
 * to be added/updated/deleted.
 */

@GenAsUnPersistable (
    interfaces = {ContainerValidator.class,
                  LocalizedStringDisplayable.class,
                  CheckContainer.class},                  
    properties = {
        @GeneratedProperty(name = "theValueConstraint", type = ValueConstraint.class,
                                           constraints = @PropertyConstraints(required = true))                           
    }
)
                                                                    

public interface AttributeConstraint extends _AttributeConstraint                                             
{

    
    // Implementations also take on ContainerValidator and CheckContainer through the generated
    // annotation, and must carry a non-null theValueConstraint. ConstraintGroup casts each member
    // to this type and calls the add, update, delete and container checks in insertion order. It
    // stops at the first false, so a false result vetoes the change just as an
    // IBAConstraintException does.
    public String getShortDescription( java.util.Locale locale );
    
    // Longer, locale-specific text for the same constraint described by getShortDescription.
    public String getLongDescription( java.util.Locale locale );
    
    // Locale-specific name shown for this constraint.
    public String getDisplayName( java.util.Locale locale );
    
    /**
     * Invoked prior to a new value for a given attribute being added
     * on behalf of a given container.
     * @param container Container for which the caller wants to use this constraint to
     * validate the proposed change
     * @param newValue Value proposed to be added to the given container
     * @exception IBAConstraintException Exception throw if the user-proposed 
     * value does not meet the post-add value constraint. 
    */
    public boolean isAddValueValid(AttributeContainer container, AbstractValueView newValue) throws IBAConstraintException;


    /**
     * Invoked prior to an existing value for a given attribute being updated on behalf
     * of a given container.
     * @param container Container for which the caller wants to use this constraint to
     * validate the proposed change
     * @param newValue Value proposed to be added to the given container
     * @exception IBAConstraintException Exception throw if the user-proposed 
     * value does not meet the post-update value constraint.
    */
    public boolean isUpdateValueValid(AttributeContainer container, AbstractValueView newValue) throws IBAConstraintException;

    /**
     * Invoked prior to an existing value for a given attribute being deleted on behalf
     * of a given container.
     * @param container Container for which the caller wants to use this constraint to
     * validate the proposed change
     * @param oldValue Value proposed to be deleted from the given container
     * @exception IBAConstraintException Exception throw if the user-proposed 
     * change to the value does not meet the post-update value constraint. 
    */
    public boolean isDeleteValueValid(AttributeContainer container, AbstractValueView oldValue) throws IBAConstraintException;

    /**
     * Determines if this constraint should be run against the given Attribute Definition
    */
    public boolean appliesToAttrDef( AttributeDefDefaultView attDef );
    
    /**
     Returns the description of this constraint for the given attribute definition.
    */
    public ConstraintDescriptor getConstraintDescriptor( AttributeDefDefaultView attDef, java.util.Locale locale);


    
}
