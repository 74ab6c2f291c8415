/*
 * A persistable master for change investigations that carries the name and number, hands identity
 * changes to WTChangeInvestigationMasterIdentity, and links its owning organization through a
 * principal reference. Instances come from the static factory, which calls initialize after
 * construction. The organization accessors wrap the stored reference, turning lookup failures into
 * null on reads and a property veto on writes.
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
import wt.org.OrganizationServicesHelper;
import wt.org.WTOrganization;
import wt.org.WTPrincipalReference;
import wt.ufid.Federatable;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.vc.Mastered;

/**
 * This class defines the master (non-versioned) object for change investigations.
 */

@GenAsPersistable(interfaces= {
	  		UniquelyIdentified.class,
		    OrganizationOwnedMaster.class,
		    WTContained.class,
		    WTContainedIdentified.class,
		    Mastered.class,
		    Federatable.class,
		    },
		    superClass=ChangeInvestigationMaster.class, 
		    extendable=true,
		    serializable=Serialization.EXTERNALIZABLE_BASIC,
		    properties= {
		    @GeneratedProperty(
		    name="name",
		    type=String.class,
		    constraints=@PropertyConstraints (upperLimit=256, required=true,changeable=Changeable.VIA_OTHER_MEANS),
		    supportedAPI=SupportedAPI.PUBLIC
		    ),
		    @GeneratedProperty(
		    name="number",
		    type=String.class,
		    columnProperties= @ColumnProperties(columnName="WTCHGINVESTIGATIONNUMBER", index=true),
		    constraints=@PropertyConstraints (upperLimit=32, required=true, changeable=Changeable.VIA_OTHER_MEANS, stringCase= StringCase.UPPER_CASE),
		    supportedAPI=SupportedAPI.PUBLIC
		    )}, 
		    tableProperties=@TableProperties(
		    compositeIndex1="+UPPER(name)"))


public class WTChangeInvestigationMaster extends _WTChangeInvestigationMaster
{
    static final long serialVersionUID = 1;

    public WTChangeInvestigationMaster(){
    }

    // Has no steps of its own. The factory still calls it after construction, so an override in an
    // extending class runs there.
    protected void initialize() throws WTException
    {

    }

    public String getType()
    {
        // Returns null rather than a type name.
        return null;
    }

    /**
     *Returns the WTChangeInvestigationMasterIdentity object for this master.
     *@return the identification object
     */
    public IdentificationObject getIdentificationObject() throws WTException
    {
        // A new identity object is built on every call and filled from this master's current name
        // and number. A null or blank number makes this throw.
        return WTChangeInvestigationMasterIdentity.newWTChangeInvestigationMasterIdentity(this);
    }


    /**
     * Returns the name of this master as its identity.
     *
     */
    public String getIdentity()
    {
        // The identity is the name alone, without the number.
        return this.getName();
    }


    // Performs no checks, so it never throws.
    public void checkAttributes() throws InvalidAttributeException {
    }


    /**
     * Gets the unique identifier for the organization that owns this object.
     * @return String
     */
    public String getOrganizationUniqueIdentifier()
    {
        try
        {
            // A WTException from the organization service is swallowed and null is returned. A
            // caller can't tell a failed lookup from a missing organization.
            return OrganizationServicesHelper.manager.getOrganizationUniqueIdentifier(this);
        }
        catch (WTException wte)
        {

        }
        return null;
    }

    public WTOrganization getOrganization()
    {
        try {

           // A null reference makes the getObject call throw NullPointerException, which is caught
           // to return null.
           return (WTOrganization) getOrganizationReference().getObject();
        } catch (NullPointerException e) {
           return null;
      }
    }

    public void setOrganization(WTOrganization organization) throws WTPropertyVetoException
    {
        try {
            // A null organization clears the reference instead of being rejected.
            setOrganizationReference(
                        organization != null
                        ? WTPrincipalReference.newWTPrincipalReference(organization)
                        : null
            );
        } catch (WTException e) {
            // A failure building the reference becomes a veto, and its event holds the current
            // organization as the old value.
            throw new WTPropertyVetoException(
                e,
                "Could not construct reference to organization",
                new PropertyChangeEvent(
                    this,
                    "organization",
                    getOrganization(),
                    organization
                )
            );
        }
    }

    public static WTChangeInvestigationMaster newWTChangeInvestigationMaster() throws WTException {
        // initialize runs before the master is handed out.
        WTChangeInvestigationMaster master = new WTChangeInvestigationMaster();
        master.initialize();
        return master;

    }

}
