/*
 * Holds a proposed name for a family table master as a non-persistent identification object,
 * generated onto IdentificationObject with organization and container namespace behaviour.
 * newEPMFamilyTableMasterIdentity copies the name from a master, setName changes it and rejects
 * blank or over-long values, and setToObject writes the name back onto the master. getIdentity
 * reports the same name.
 */
package wt.epm.familytable;

import com.lorlevik.windchill.annotations.metadata.GenAsUnPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;
import com.lorlevik.windchill.annotations.metadata.Serialization;
import com.lorlevik.windchill.annotations.metadata.SupportedAPI;

import java.beans.PropertyChangeEvent;
import java.io.Externalizable;

import wt.epm.EPMDocumentMaster;
import wt.fc.IdentificationObject;
import wt.fc.Identified;
import wt.fc.PersistenceHelper;
import wt.inf.container.WTContainerNamespace;
import wt.introspection.PropertyDisplayName;
import wt.org.OrganizationOwnedIdentificationObjectNamespace;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

@GenAsUnPersistable(
        superClass = IdentificationObject.class,
        interfaces = { OrganizationOwnedIdentificationObjectNamespace.class, WTContainerNamespace.class, Externalizable.class }, serializable = Serialization.EXTERNALIZABLE_BASIC,
        properties = {
                	@GeneratedProperty(
                		name = "name", 
                		type = java.lang.String.class,
                		supportedAPI = SupportedAPI.PRIVATE,
                		constraints = @PropertyConstraints(required = true)
                	) 
                }
     )
public class EPMFamilyTableMasterIdentity extends _EPMFamilyTableMasterIdentity {

    static final long serialVersionUID = 1;

    public static final String NAME = "name";
    
    private static int NAME_UPPER_LIMIT = 200;

    // Runs the generated nameValidate first, then rejects null or whitespace-only names, then
    // checks stored length; a name that passes is kept untrimmed, so " A " is stored with its
    // spaces.
    public void setName(String newName) throws WTPropertyVetoException {
        nameValidate(newName);
        if(newName != null) {
            String trimmed = newName.trim();
            if(trimmed.length() != 0) {
                // If the stored length is over NAME_UPPER_LIMIT of 200, the veto carries the
                // master's name display name and the limit as text.
                if(newName != null && !PersistenceHelper.checkStoredLength(newName, NAME_UPPER_LIMIT)) {
                    Object params[] = { new PropertyDisplayName(EPMFamilyTableMaster.class.getName(), "name"),
                            String.valueOf(NAME_UPPER_LIMIT) };
                    throw new WTPropertyVetoException("wt.fc.fcResource", "20", params, new PropertyChangeEvent(this,
                            "name", name, newName));
                } else {
                    name = newName;
                    return;
                }
            }
        }
        // Reached only when newName is null or trims to empty, for example "   ".
        Object emptyParams[] = { new PropertyDisplayName(EPMDocumentMaster.class.getName(), "name") };
        throw new WTPropertyVetoException("wt.fc.fcResource", "22", emptyParams, new PropertyChangeEvent(this, "name", name,
                newName));
    }

    public static EPMFamilyTableMasterIdentity newEPMFamilyTableMasterIdentity(EPMFamilyTableMaster eftmaster) 
    		throws WTException {
        EPMFamilyTableMasterIdentity eftmasterId = new EPMFamilyTableMasterIdentity();
        eftmasterId.initialize(eftmaster);
        return eftmasterId;
    }

    // Copies the master's name straight into the field, so none of the setName checks run here.
    protected void initialize(EPMFamilyTableMaster eftmaster) throws WTException {
        name = eftmaster.getName();
        super.initialize(eftmaster);
    }

    protected void setToObject(Identified identified) throws WTException {
        // The cast fails with ClassCastException if anything but an EPMFamilyTableMaster is
        // passed.
        EPMFamilyTableMaster eftmaster = (EPMFamilyTableMaster)identified;
        try {
            // Writes back only when the name differs, so an unchanged identity leaves the master
            // untouched; a veto from the master is rethrown wrapped in WTException.
            if(!eftmaster.getName().equals(getName()))
                eftmaster.setName(getName());
        }
        catch(WTPropertyVetoException e) {
            throw new WTException(e);
        }
    }

    public String getIdentity() {
        return getName();
    }
}
