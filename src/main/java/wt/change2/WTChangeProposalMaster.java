/*
 * Defines the persistent master record for a change proposal, holding a required name and a
 * declared upper-case, indexed number, and linking it to an owning organization. Its own identity
 * string is just the name, while getIdentificationObject hands the record to
 * WTChangeProposalMasterIdentity, which reads the name and number through its validating setters.
 * Instances come from newWTChangeProposalMaster, which runs the empty initialize hook after
 * construction. The organization is reached through the stored organization reference, which
 * getOrganization resolves and setOrganization rebuilds.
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

import wt.fc.UniquelyIdentified;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainedIdentified;
import wt.org.OrganizationOwnedMaster;
import wt.ufid.Federatable;
import wt.util.WTException;
import wt.vc.Mastered;

/**
 * Name and number are required and changeable only via other means; number is capped at 32
 * characters and indexed, and a composite index covers the upper-cased name.
 */
@GenAsPersistable(
        superClass = ChangeProposalMaster.class,
        interfaces = { UniquelyIdentified.class, OrganizationOwnedMaster.class,
                WTContained.class, WTContainedIdentified.class, Mastered.class, Federatable.class
        },
        properties = {
                @GeneratedProperty(
                        name = "name",
                        constraints = @PropertyConstraints(changeable = Changeable.VIA_OTHER_MEANS, upperLimit = 256, required = true),
                        supportedAPI = SupportedAPI.PUBLIC,
                        type = String.class
                ),
                @GeneratedProperty(
                        name = "number",
                        constraints = @PropertyConstraints(stringCase = StringCase.UPPER_CASE, changeable = Changeable.VIA_OTHER_MEANS, upperLimit = 32, required = true),
                        supportedAPI = SupportedAPI.PUBLIC,
                        type = String.class,
                        columnProperties = @ColumnProperties(index = true, columnName = "WTCHGPROPOSALNUMBER")
                ),
        },
        tableProperties = @TableProperties(compositeIndex1 = "+UPPER(name)"),
        serializable = Serialization.EXTERNALIZABLE_BASIC,
        extendable = true
)

public class WTChangeProposalMaster
        extends _WTChangeProposalMaster
{

    static final long serialVersionUID = 1;

    // Returns only the name, whereas the identity object's getIdentity appends the number.
    public String getIdentity() {
        return getName();
    }

    public wt.fc.IdentificationObject getIdentificationObject() throws WTException {
        // Builds a fresh identity object from the current name and number; a blank number makes
        // its initialization throw a WTException wrapping the veto, which propagates here.
        return wt.change2.WTChangeProposalMasterIdentity.newWTChangeProposalMasterIdentity(this);
    }

    public void checkAttributes() throws wt.fc.InvalidAttributeException
    {
    }

    public static WTChangeProposalMaster newWTChangeProposalMaster() throws WTException
    {
        WTChangeProposalMaster proposalmaster = new WTChangeProposalMaster();
        // Runs after construction so a subclass overriding initialize gets its setup applied
        // before the instance is returned.
        proposalmaster.initialize();
        return proposalmaster;
    }

    protected void initialize() throws WTException
    {
    }

    public String getType()
    {
        return null;
    }

    public String getOrganizationUniqueIdentifier()
    {
        try {
            // A WTException from the organization service yields null rather than propagating.
            return wt.org.OrganizationServicesHelper.manager.getOrganizationUniqueIdentifier(this);

        } catch(WTException ex) {
            return null;
        }
    }

    @Override
    public wt.org.WTOrganization getOrganization()

    {
        try {
    	    // If the organization reference is null, the resulting NullPointerException is caught
    	    // below and null is returned.
    	    return(wt.org.WTOrganization)getOrganizationReference().getObject();
        }
        catch (java.lang.NullPointerException npe) {
	        return null;
        }
    }

    public void setOrganization(wt.org.WTOrganization org) throws wt.util.WTPropertyVetoException
    {
		try {
        	// A null organization clears the reference; otherwise a new principal reference wraps
        	// it.
        	setOrganizationReference((org != null) ? wt.org.WTPrincipalReference.newWTPrincipalReference(org) : null);

		} catch (wt.util.WTException wte) {
	    	// A failure building the reference becomes a veto whose event carries the current and
	    	// the requested organization.
	    	throw new wt.util.WTPropertyVetoException(wte, "Could not construct reference to organization",
				new java.beans.PropertyChangeEvent(this, "organization", getOrganization(), org));
		}
    }

}
