/*
 * Defines the persistent master for analysis activities, with a required name of up to 256
 * characters and a required upper-case number of up to 32 characters in an indexed column. Its
 * identity string is the name alone, while its identification object is a
 * WTAnalysisActivityMasterIdentity that copies both name and number from the master. The owning
 * organization is stored as a principal reference: setOrganization wraps an organization in a new
 * reference or clears it on null, and getOrganization resolves that reference back, yielding null
 * when none is set. The initialize and checkAttributes overrides have empty bodies.
 */
package wt.change2;

import com.lorlevik.windchill.annotations.metadata.Changeable;
import com.lorlevik.windchill.annotations.metadata.ColumnProperties;
import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;
import com.lorlevik.windchill.annotations.metadata.Serialization;
import com.lorlevik.windchill.annotations.metadata.StringCase;
import com.lorlevik.windchill.annotations.metadata.SupportedAPI;
import com.lorlevik.windchill.annotations.metadata.TableProperties;

import java.beans.PropertyChangeEvent;

import wt.fc.IdentificationObject;
import wt.fc.InvalidAttributeException;
import wt.fc.UniquelyIdentified;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainedIdentified;
import wt.org.OrganizationOwnedMaster;
import wt.org.WTOrganization;
import wt.org.WTPrincipalReference;
import wt.ufid.Federatable;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.vc.Mastered;

/**
 * The composite index on the upper-cased name lets queries that compare names after upper-casing
 * them use an index, while number gets its own index on its column.
 */
@GenAsPersistable(
        superClass = AnalysisActivityMaster.class,

        interfaces = { UniquelyIdentified.class,
                OrganizationOwnedMaster.class,
                WTContained.class,
                WTContainedIdentified.class,
                Mastered.class,
                Federatable.class
        },

        serializable = Serialization.EXTERNALIZABLE_BASIC,
        
        extendable = true,

        properties = {
                @GeneratedProperty( name = "name",
                        supportedAPI = SupportedAPI.PUBLIC,
                        type = String.class,
                        constraints = @PropertyConstraints(
                                changeable = Changeable.VIA_OTHER_MEANS,
                                required = true,
                                upperLimit = 256
                        )
                ),
                @GeneratedProperty(
                        name = "number",
                        supportedAPI = SupportedAPI.PUBLIC,
                        type = String.class,
                        constraints = @PropertyConstraints(
                                stringCase = StringCase.UPPER_CASE,
                                changeable = Changeable.VIA_OTHER_MEANS,
                                required = true,
                                upperLimit = 32
                        ),
                        columnProperties = @ColumnProperties(
                                columnName = "WTCHGANALYSISNUMBER",
                                index = true)
                )},

        tableProperties = @TableProperties(
                compositeIndex1 = "+UPPER(name)"
        )
 
)

public class WTAnalysisActivityMaster extends _WTAnalysisActivityMaster {

    static final long serialVersionUID = 1;

    // The identity of this master is its name only.
    public String getIdentity() {
       // Unlike the identification object, whose getIdentity appends the number to the inherited
       // identity, this value carries no number, so two masters with equal names return equal
       // strings.
       return getName();
    }

    /**
     * Returns the IdentificationObject for this master.
     *
     * @return The WTAnalysisActivityMasterIdentity.
     */
    public IdentificationObject getIdentificationObject() throws WTException {
        // The new identity runs its name and then number setters while initializing, so a blank or
        // over-long number, an over-long name, or an identity that IdentityHelper reports as not
        // changeable surfaces here as a WTException.
        return WTAnalysisActivityMasterIdentity.newWTAnalysisActivityMasterIdentity(this);
    }

    /**
     * Performs no additional attribute checks.
     */
    public void checkAttributes() throws InvalidAttributeException {
    }

    /**
     * Creates new WTAnalysisActivityMaster.
     *
     * @return New WTAnalysisActivityMaster.
     */
    public static WTAnalysisActivityMaster newWTAnalysisActivityMaster() throws WTException {

        WTAnalysisActivityMaster master = new WTAnalysisActivityMaster();
        // Dispatches to the empty initialize in this class, so the returned master holds only what
        // construction gives it.
        master.initialize();
        return master;

    }

    /**
     * Initializes new WTAnalysisActivityMaster.
     */
    protected void initialize() throws WTException {
        // nothing to initialize here
    }

    /**
     * This master has no type name.
     */
    public String getType() {
        // Callers that read a type name from this master must handle null.
        return null;
    }

    /**
     * Returns the organization that owns this master, or null if none is set.
     */
    public WTOrganization getOrganization() {
        WTPrincipalReference ref = getOrganizationReference();
        try {
            // With no reference stored, ref is null and the call throws NullPointerException,
            // which the catch turns into a null result; a NullPointerException raised inside
            // getObject ends the same way.
            return (WTOrganization) ref.getObject();
        } catch (NullPointerException e) {
            return null;
        }
    }

    /**
     * Sets the organization that owns this master.
     */
    public void setOrganization(WTOrganization organization)
            throws WTPropertyVetoException {
        try {
            // Passing null stores a null reference, which getOrganization later reports as no
            // organization.
            WTPrincipalReference ref = organization != null ? WTPrincipalReference.newWTPrincipalReference(organization) : null;
            setOrganizationReference(ref);
        }
        catch(WTException e) {
            // The veto's change event records the currently resolved organization as the old value
            // and the requested one as the new value, with the original WTException kept as its
            // cause.
            throw new WTPropertyVetoException(e, "Could not construct reference to organization",
                    new PropertyChangeEvent(this, "organization", getOrganization(), organization));
        }
    }
}
