/*
 * Abstract persistent master that gives a work package its lasting identity, through a name of at
 * most 128 characters and a required number of at most 32 characters. The number is stored in the
 * indexed packageNumber column. Numbers are upper-cased on set, so lookups on the number are
 * case-insensitive. Identity is delegated to WorkPackageMasterIdentity, whose identity string is
 * that number. The owning organization is held as a principal reference, with accessors that
 * convert to and from WTOrganization.
 */
package com.lorlevik.windchill.wp;

import com.lorlevik.windchill.annotations.metadata.Changeable;
import com.lorlevik.windchill.annotations.metadata.ColumnProperties;
import com.lorlevik.windchill.annotations.metadata.DerivedProperty;
import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.IconProperties;
import com.lorlevik.windchill.annotations.metadata.PropertyAccessors;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;
import com.lorlevik.windchill.annotations.metadata.Serialization;

import java.beans.PropertyChangeEvent;

import wt.facade.contentcontrol.ContentControllable;
import wt.fc.IdentificationObject;
import wt.fc.UniquelyIdentified;
import wt.fc.WTObject;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainedIdentified;
import wt.org.OrganizationOwned;
import wt.org.OrganizationOwnedMaster;
import wt.org.WTOrganization;
import wt.org.WTPrincipalReference;
import wt.projmgmt.deliverable.MasteredSubjectOfDeliverable;
import wt.ufid.Federatable;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.vc.Mastered;

/**
 * Each instance of class AbstractWorkPackageMaster is a unique "identity" of a single work package/deliverable.
 */
@GenAsPersistable(superClass = WTObject.class, interfaces = { Mastered.class, WTContained.class, OrganizationOwned.class,
        UniquelyIdentified.class, WTContainedIdentified.class, OrganizationOwnedMaster.class, Federatable.class,
        ContentControllable.class,
        MasteredSubjectOfDeliverable.class
        
},
        serializable = Serialization.EXTERNALIZABLE_BASIC,
        properties = {
        @GeneratedProperty(name = "name", type = String.class,
            accessors = @PropertyAccessors(setExceptions = {}),
            constraints = @PropertyConstraints(changeable=Changeable.VIA_OTHER_MEANS, upperLimit=128)),
        @GeneratedProperty(name = "number", type = String.class,
            javaDoc = "A string representing the number of a package.",
            constraints = @PropertyConstraints(changeable=Changeable.VIA_OTHER_MEANS, upperLimit=32, required = true),
            columnProperties = @ColumnProperties(columnName = "packageNumber", index = true)) },
        derivedProperties = {
        	@DerivedProperty(name = "contentControlExists", derivedFrom = "contentControllableInfo>contentControlExists"),
        },
		iconProperties = @IconProperties(standardIcon = "netmarkets/images/package.gif", openIcon = "netmarkets/images/package.gif")
        )
public abstract class AbstractWorkPackageMaster extends _AbstractWorkPackageMaster {

    static final long serialVersionUID = 1;

    /**
     * {@inheritDoc}
     * 
     * @throws WTPropertyVetoException
     */
    @Override
    public void setNumber(String number) throws WTPropertyVetoException {
        // Validation runs on the value as passed in, and only then is it upper-cased. For example,
        // "wp-001" and "WP-001" are both stored as "WP-001". A null number stays null.
        numberValidate(number);
        this.number = number == null ? null : number.toUpperCase();
    }

    /**
     * Returns the identity of this work package master. A work package master's identity is comprised of a number (a
     * case-insensitive String).
     */
    @Override
    public IdentificationObject getIdentificationObject() throws WTException {
        // Builds a new identity object on each call, copying the master's current number and name.
        return WorkPackageMasterIdentity.newWorkPackageMasterIdentity(this);
    }

    public WTPrincipalReference getOrganizationReference() {
        return organizationReference;
    }

    public void setOrganizationReference(WTPrincipalReference organizationReference) throws WTPropertyVetoException {
        // The reference is validated before it is assigned; a veto leaves the previous reference
        // in place.
        organizationReferenceValidate(organizationReference);
        this.organizationReference = organizationReference;
    }

    public WTOrganization getOrganization() {
        // Resolves the stored reference to the organization object, or returns null when no
        // reference is set.
        return getOrganizationReference() == null ? null : (WTOrganization)getOrganizationReference().getObject();
    }

    // A null organization clears the reference. Any other value is wrapped in a new principal
    // reference and passed through setOrganizationReference for validation.
    public void setOrganization(WTOrganization organization) throws WTPropertyVetoException {
        
        try {
            setOrganizationReference((organization != null) 
                ? WTPrincipalReference.newWTPrincipalReference(organization) 
                : null);
        } catch (WTException x) {
            // A failure to build the reference is reported as a property veto on "organization",
            // carrying the current and proposed values, so callers see the same exception type as
            // a validation failure.
            throw new WTPropertyVetoException(x,
                "Could not construct reference to organization",
                new PropertyChangeEvent(this, "organization", getOrganization(), organization));
        }
    }

}
