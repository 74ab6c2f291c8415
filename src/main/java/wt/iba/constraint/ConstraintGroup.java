package wt.iba.constraint;

import java.beans.PropertyChangeEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Logger;

import wt.fc.EvolvableHelper;
import wt.iba.definition.litedefinition.AttributeDefDefaultView;
import wt.iba.value.AttributeContainer;
import wt.iba.value.litevalue.AbstractValueView;
import wt.introspection.PropertyDisplayName;
import wt.lite.LocalizedStringDisplayable;
import wt.log4j.LogR;
import wt.pds.PDSObjectInput;
import wt.util.WTPropertyVetoException;

/**
 * The ConstraintGroup class represents a group of constraints,
 * either AttributeConstraint or ContainerConstraint, that can be applied as 
 * a set to objects in order to services other specific business needs.
 * A particular business need is specified by a constraint group label. 
 */
public class ConstraintGroup implements ContainerValidator, LocalizedStringDisplayable, CheckContainer, Externalizable {
    
    private static final String RESOURCE = "wt.iba.constraint.constraintResource";    
    private static final String CLASSNAME = ConstraintGroup.class.getName();
    private String constraintGroupLabel;
    /**
     * Every element must be an AttributeConstraint, because the validation loops cast each one.
     * The whole Vector is replaced, not merged, when the group is read from a stream.
     */
    private java.util.Vector constraints = new java.util.Vector();
    static final long serialVersionUID = 1;
    
    /**
     * Externalization version written to the stream. Streams written with
     * OLD_FORMAT_VERSION_UID are still read.
     */
     public static final long EXTERNALIZATION_VERSION_UID = -1874445732053125519L;
    /**
     * Streams with this version use the same layout as the current one, a label followed by a
     * Vector, and only the version number differs.
     */
    protected static final long OLD_FORMAT_VERSION_UID=8787574615928643629L;
    private static final Logger logger    = LogR.getLogger(CLASSNAME);   
    
    /**
     * Writes the version, the group label and the constraints to the stream.
     */
    public void writeExternal(java.io.ObjectOutput po) throws java.io.IOException{
        // version
        po.writeLong(EXTERNALIZATION_VERSION_UID); //-1874445732053125519L
        // The write order, label then constraints, must match the reads in both readers.
        // Reordering it would break existing streams.
        po.writeObject(this.constraintGroupLabel);
        po.writeObject(this.constraints);
    }
    
    /**
     * Reads the version from the stream and delegates to readVersion.
     * @param pi Object providing access to the stream
     * @exception java.io.IOException thrown by java.io libraries
     * @exception ClassNotFoundException thrown by java.io libraries
     */
    public void readExternal(java.io.ObjectInput pi) throws java.io.IOException, ClassNotFoundException {
        // The leading long selects which reader parses the rest of the stream.
        long externalizationVersionUID = pi.readLong();
        boolean mapped = false;
        boolean superReadDone = false;
        // Both flags start false, because this class has no superclass state in the stream.
        readVersion(this,pi,externalizationVersionUID,mapped,superReadDone);
    }

    /**
     * Method sets the state from the external stream
     * @param pi Object providing access to the stream
     * @param externalizationVersionUID Externalization version read from the stream.
     * @param mapped If true, means that the externalizationVersionUID read from the stream
     * on the serialized object did not match the latest version and was mapped to EXTERNALIZATION_VERSION_UID.
     * @param superReadDone If true, means that the super-class of this object has already processed the stream.
     * @return boolean Always true for the versions that can be read.
     * @exception java.io.IOException Exception thrown if something is wrong with the stream, or the
     * stream version is not supported.
     * @exception ClassNotFoundException Exception thrown if one of the contained object classes cannot be loaded.
     */
    protected boolean readVersion(ConstraintGroup thisObject,ObjectInput pi,long externalizationVersionUID,boolean mapped, boolean superReadDone) throws java.io.IOException, ClassNotFoundException {
         boolean result=true;
         if(externalizationVersionUID==EXTERNALIZATION_VERSION_UID)
        {
           result=readVersion_1874445732053125519L(pi,externalizationVersionUID,superReadDone);
        }
        else
        {
           // An older stream is read as is. When it came from persistent storage, a rewrite is
           // requested so the stored blob is saved again in the current format.
           result=readOldVersion(pi,externalizationVersionUID,mapped,superReadDone);
           if (pi instanceof PDSObjectInput)
           {
              EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
           }
        }
        return result;
     }
     private boolean readOldVersion(ObjectInput pjo, long externalizationVersionUID, boolean mapped, boolean superReadDone) throws java.io.IOException, ClassNotFoundException {
         boolean result=true;
         if(externalizationVersionUID==OLD_FORMAT_VERSION_UID)
         {
            constraintGroupLabel=(String)pjo.readObject();
            constraints=(Vector)pjo.readObject();
         }
         else
         {
            // An unknown version is rejected before anything is read, so the label and the
            // constraints keep their previous values.
            throw new InvalidClassException(CLASSNAME,"Local class not compatible: stream classdesc externalizationVersionUID="+
                        externalizationVersionUID + " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
         }
         return result;
     }
    /**
     Retrieves the label of this constraint group.
     @return Label of this constraint group
    */
    public String getConstraintGroupLabel()
    {
        return constraintGroupLabel;
    }
    
    /**
     Sets the label of this constraint group.
     @param argConstraintGroupLabel Label of this constraint group
    */
    public void setConstraintGroupLabel(String argConstraintGroupLabel) throws WTPropertyVetoException {
       constraintGroupLabelValidate(argConstraintGroupLabel);
       
       // The assignment happens only after validation passes, so a vetoed label leaves the old one
       // in place.
       constraintGroupLabel = argConstraintGroupLabel;
    }
    private void constraintGroupLabelValidate(String argConstraintGroupLabel) throws WTPropertyVetoException {
       if (argConstraintGroupLabel!=null) {
          // A null label is accepted. A label of exactly 200 characters passes; 201 or more is
          // vetoed with the property name and the limit "200" as message arguments.
          if (argConstraintGroupLabel.length()>200) {
             Object[] args = new Object[]{new PropertyDisplayName(CLASSNAME, "constraintGroupLabel"), "200" };
             throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20", args,
                    new java.beans.PropertyChangeEvent(this, "constraintGroupLabel", this.constraintGroupLabel, argConstraintGroupLabel));
          }
       }
    }
    
    /**
     Adds the given IBAConstraint into this group. 
     @param value IBAConstraint into this group
    */
    public void addConstraint(AttributeConstraint value)
    {
        // The element is not type-checked and duplicates are kept, so the same constraint can run
        // twice.
        constraints.addElement(value);
    }    
    
    /**
     * @return Enumeration Retrieves all of the constraints that make up this group
    */
    public Enumeration getConstraints()
    {
        // The enumeration runs over the live Vector, so adding or removing constraints while
        // iterating changes what it returns.
        return constraints.elements();
    }    
    
    /**
     Returns the constraints that are associated with the argument attribute definition.
     @param attDef Attribute definition for which the constraints are obtained
    */
    public AttributeConstraint[] getConstraintsByAttrDef(AttributeDefDefaultView attDef)
    {
        // attDef must not be null, because its hierarchy ID is read first.
        String localAttDefId = attDef.getHierarchyID();

        java.util.Vector matchingConstraints = new java.util.Vector();
        
        
        for(Enumeration en = constraints.elements(); en.hasMoreElements();)
        {
            Object constraint = en.nextElement();
            
            // Container constraints always match, whatever the definition. Other attribute
            // constraints match only if they apply to attDef. The group order is kept.
            if(constraint instanceof ContainerConstraint)
            {
                matchingConstraints.addElement(constraint);
            }
            else if(constraint instanceof AttributeConstraint && ((AttributeConstraint)constraint).appliesToAttrDef(attDef))
            {
                matchingConstraints.addElement(constraint);
            }
        }
        // An empty array, never null, is returned when nothing matches.
        AttributeConstraint results[] = new AttributeConstraint[matchingConstraints.size()];
        matchingConstraints.copyInto(results);
        return results;
    }
    
    /**
     Returns the constraints that are associated with the argument attribute definition, in the
     form of a ConstraintDescription object.
    */
    public ConstraintDescriptor[] getConstraintDescriptors(AttributeDefDefaultView attDef, Locale locale)
    {
        // attDef must not be null. This ID is compared, ignoring case, with the definition of each
        // SingleDefinitionConstraint.
        String localAttDefId = attDef.getHierarchyID();
        java.util.Vector matchingConstraints = new java.util.Vector();
        ContainerConstraint compCons = null;   
        ConstraintDescriptor constraintDesc = null;
        
          try{

            for(Enumeration en = constraints.elements(); en.hasMoreElements();)
            {
               Object constraint = en.nextElement();
               // There are three paths. Container constraints are always asked for a descriptor.
               // Single-definition constraints match by hierarchy ID. Other attribute constraints
               // match through appliesToAttrDef. A null descriptor is skipped, and each kept one
               // is stamped with this group's label.
               if (constraint instanceof ContainerConstraint)
               {
                  compCons = (ContainerConstraint)constraint;
                  constraintDesc = compCons.getConstraintDescriptor(attDef, locale);
                  if (constraintDesc != null)
                  {
                      constraintDesc.setGroupLabel(constraintGroupLabel);
                      matchingConstraints.addElement(constraintDesc);
                  }
               }
               else
               {
                  //for processing singular constraints and individual constraints
                  // The if statement below will process singular constraints
                  if ((constraint instanceof SingleDefinitionConstraint))
                  {
                     // getAttributeDefReference() must be non-null, or this comparison throws.
                     if (localAttDefId.equalsIgnoreCase(((SingleDefinitionConstraint)constraint).getAttributeDefReference().getHierarchyID()))
                     {
                        constraintDesc = ((SingleDefinitionConstraint)constraint).getConstraintDescriptor(attDef, locale);
                        if (constraintDesc != null)
                        {
                           constraintDesc.setGroupLabel(constraintGroupLabel);
                           matchingConstraints.addElement(constraintDesc);
                        }
                     }
                  }
                  else
                  {
                     if(constraint instanceof AttributeConstraint && ((AttributeConstraint)constraint).appliesToAttrDef(attDef))
                     {
                        constraintDesc = ((AttributeConstraint)constraint).getConstraintDescriptor(attDef, locale);
                        if (constraintDesc != null)
                        {
                           constraintDesc.setGroupLabel(constraintGroupLabel);
                           matchingConstraints.addElement(constraintDesc);
                        }
                     }
                  }
               }
            }
         }catch(WTPropertyVetoException e){
            //error trace message - but continue to process - this should not prohibit the continued
            //processing for the parameter.  
            logger.error(e.getLocalizedMessage(),e);         
         }
        
        
        // This holds only what was collected before a veto. The try wraps the whole loop, so a
        // veto from setGroupLabel ends the scan and the remaining constraints are not visited.
        ConstraintDescriptor results[] = new ConstraintDescriptor[matchingConstraints.size()];
        matchingConstraints.copyInto(results);
        return results;
    }
    public String getLocalizedDisplayString()
    {
        return constraintGroupLabel;
    }
        
    /**
     Removes the given IBAConstraint from this group. Does not check
     to see if the given constraint is actually being managed
     by this group.
     @param value Instance of IBAGroupConstraint to be removed from this group
    */
    public void removeConstraint(AttributeConstraint value)
    {
        // Vector.removeElement drops only the first element equal to the argument. Any duplicate
        // stays in the group, and an absent constraint is ignored.
        constraints.removeElement(value);
    }
 
     /**
     Invoked prior to a new value for a given attribute being added
     on behalf of a given container.
     @param container Container for which the caller wants to use this constraint to
     validate the proposed change
     @param newValue Value proposed to be added to the given container
     @throws IBAConstraintException Exception thrown if the user-proposed 
     value does not meet the post-add value constraint. 
    */
    public boolean isAddValueValid(AttributeContainer container, AbstractValueView newValue) throws IBAConstraintException {
      AttributeConstraint currentChild = null;
      // Checks run in insertion order and stop at the first false. An empty group accepts every
      // value. An IBAConstraintException from a member propagates unchanged.
      for (int i=0;i < constraints.size();i++) 
      {
         currentChild = (AttributeConstraint)constraints.elementAt(i);
         if (!currentChild.isAddValueValid(container, newValue)) {
            return false;
         }
      }
      return true;
    }
    
    /**
     Invoked prior to an existing value for a given attribute being updated on behalf
     of a given container.
     @param container Container for which the caller wants to use this constraint to
     validate the proposed change
     @param newValue Value proposed to be added to the given container
     @throws IBAConstraintException Exception thrown if the user-proposed 
     value does not meet the post-update value constraint.
    */
    public boolean isUpdateValueValid(AttributeContainer container, AbstractValueView newValue) throws IBAConstraintException {
       AttributeConstraint currentChild = null;
       // Same rule as isAddValueValid: stop at the first false, and an empty group returns true.
       for (int i=0;i < constraints.size();i++) 
       {
          currentChild = (AttributeConstraint)constraints.elementAt(i);
          if (!currentChild.isUpdateValueValid(container, newValue)) {
             return false;
          }
       }
       return true;
    }   

    
    /**
     Invoked prior to an existing value for a given attribute being deleted on behalf
     of a given container.
     @param container Container for which the caller wants to use this constraint to
     validate the proposed change
     @param oldValue Value proposed to be deleted from the given container
     @throws IBAConstraintException Exception thrown if the user-proposed 
     change to the value does not meet the post-update value constraint. 
    */
    public boolean isDeleteValueValid(AttributeContainer container, AbstractValueView oldValue) throws IBAConstraintException {
       AttributeConstraint currentChild = null;
       // Same rule as isAddValueValid: stop at the first false, and an empty group returns true.
       for (int i=0;i < constraints.size();i++) 
       {
          currentChild = (AttributeConstraint)constraints.elementAt(i);
          if (!currentChild.isDeleteValueValid(container, oldValue)) {
             return false;
          }
       }
       return true;
    }

    /**
     * Validates the container against every constraint of this group.
     * @exception IBAConstraintException Exception thrown by a constraint if the values on this container are invalid.
    */
    @Override
    public boolean isContainerValid(AttributeContainer container) throws IBAConstraintException {
       AttributeConstraint currentChild = null;
       // Every member must also be a container checker, which AttributeConstraint guarantees. The
       // first failing member ends the check.
       for (int i=0;i < constraints.size();i++) 
       {
          currentChild = (AttributeConstraint)constraints.elementAt(i);
          if (!currentChild.isContainerValid(container)) {
             return false;
          }
       }
       return true;
    }


    private boolean readVersion_1874445732053125519L(ObjectInput pjo,long externalizationVersionUID,boolean superReadDone) throws java.io.IOException, ClassNotFoundException {
        // This has the same layout as the older format and matches the order used by
        // writeExternal.
        constraintGroupLabel=(String)pjo.readObject();
        constraints=(Vector)pjo.readObject();
        return true;

     }
     

}
