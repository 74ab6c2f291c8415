/*
 * Holds the number and name that identify a replication unit, and converts them to and from a
 * WTUnitMasterIdentity. getIdentificationObject packs the current values into a new identity, and
 * setIdentificationObject copies an identity's values back onto the fields. The readVersion method
 * restores name and number from an externalized stream, and reads the attribute container only for
 * non-PDS streams.
 */
package wt.replication.unit;

import com.lorlevik.windchill.annotations.metadata.Changeable;
import com.lorlevik.windchill.annotations.metadata.ColumnProperties;
import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.IconProperties;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;
import com.lorlevik.windchill.annotations.metadata.StringCase;
import com.lorlevik.windchill.annotations.metadata.SupportedAPI;

import java.io.IOException;
import java.io.ObjectInput;

import wt.enterprise.Master;
import wt.fc.IdentificationObject;
import wt.fc.UniquelyIdentified;
import wt.iba.value.AttributeContainer;
import wt.iba.value.IBAHolder;
import wt.pds.PDSObjectInput;
import wt.util.WTException;

@GenAsPersistable(superClass = Master.class, interfaces = {ReplicationUnit.class, UniquelyIdentified.class, IBAHolder.class}, versions = -6930411606247751911L, properties = {@GeneratedProperty(name = "number", type = String.class, supportedAPI = SupportedAPI.PUBLIC, javaDoc = "This Id  identifies Widnchill system and used on portal and subscriber sites. Publisher site may have it empty \"\".", constraints = @PropertyConstraints(stringCase = StringCase.UPPER_CASE, upperLimit = 32, changeable = Changeable.VIA_OTHER_MEANS, required = true), columnProperties = @ColumnProperties(index = true, columnName = "WTUnitNumber")), @GeneratedProperty(name = "name", type = String.class, supportedAPI = SupportedAPI.PUBLIC, constraints = @PropertyConstraints(upperLimit = 60, changeable = Changeable.VIA_OTHER_MEANS, required = true))}, iconProperties = @IconProperties(standardIcon = "wt/clients/images/repl_unit.gif", openIcon = "wt/clients/images/repl_unit.gif"))
public final class WTUnitMaster extends _WTUnitMaster
{
    static final long serialVersionUID = 1L;

    // Writes the fields directly rather than through setNumber and setName.
    // WTUnitMasterIdentity.setToObject calls this when it applies an identity to this master.
    protected void setIdentificationObject(WTUnitMasterIdentity theIdentifier)
    {
        this.number = theIdentifier.getNumber();
        this.name = theIdentifier.getName();
    }

    /**
     * Returns the master identifier for the object.
     */
    public IdentificationObject getIdentificationObject() throws WTException
    {
        // Builds a new identity from the current values on each call; changing that identity later
        // does not change this master unless it is applied back.
        return WTUnitMasterIdentity.newWTUnitMasterIdentity(getNumber(), getName());
    }

    /**
     * Returns the String representation of the object.
     */
    public String getIdentity()
    {
        // Joins the number and name with a dash: number ABC and name Plant give "ABC - Plant", and
        // a missing part appears as "null".
        return getNumber() + " - " + getName();
    }

    /**
     * Factory method for WTUnitMaster
     *  @return WTUnitMaster
     *  @exception WTException
     *  @see wt.replication.unit.WTUnitMaster
     **/
    public static WTUnitMaster newWTUnitMaster() throws WTException
    {
        WTUnitMaster instance = new WTUnitMaster();
        instance.initialize();
        return instance;
    }

    // Reads the name before the number, after the superclass part unless that was already read.
    // The attribute container follows only for streams that are not PDSObjectInput.
    boolean readVersion_6930411606247751911L(ObjectInput input, long localVersionID, boolean superAlreadyRead) throws IOException, ClassNotFoundException
    {
        if (!superAlreadyRead)
            super_readExternal_WTUnitMaster(input);

        // This class
        name = (String) input.readObject();

        number = (String) input.readObject();

        if (!(input instanceof PDSObjectInput))
        {
            theAttributeContainer = (AttributeContainer) input.readObject();
        }
        return true;
    }
}
