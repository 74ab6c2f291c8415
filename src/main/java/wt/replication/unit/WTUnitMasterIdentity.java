/*
 * Carries a unit master's number and name as an identification object that can be created,
 * externalized and applied back onto a WTUnitMaster. The factory sets both values and turns a
 * property veto into a WTException. setToObject hands this identity to the master, which copies
 * the values onto its fields, and the identity string is the number alone.
 */
package wt.replication.unit;

import com.lorlevik.windchill.annotations.metadata.GenAsUnPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;

import wt.fc.IdentificationObject;
import wt.fc.Identified;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

@GenAsUnPersistable(superClass = IdentificationObject.class, interfaces = {Externalizable.class}, versions = 5556969772214195888L, properties = {@GeneratedProperty(name = "number", type = String.class), @GeneratedProperty(name = "name", type = String.class)})
public class WTUnitMasterIdentity extends _WTUnitMasterIdentity
{
    static final long serialVersionUID = 1L;

    /**
     * Factory method for WTUnitMasterIdentity
     *  @return WTUnitMasterIdentity
     *  @exception WTException
     *  @see wt.replication.unit.WTUnitMasterIdentity
     **/
    public static WTUnitMasterIdentity newWTUnitMasterIdentity(String theNumber, String theName) throws WTException
    {
        WTUnitMasterIdentity instance = new WTUnitMasterIdentity();
        instance.initialize(theNumber, theName);
        return instance;
    }

    /**
     * Sets the object's Number and Name.
     */
    protected void initialize(String theNumber, String theName) throws WTException
    {
        // The number is set before the name, so if the number is vetoed the name is never set.
        try
        {
            setNumber(theNumber);
            setName(theName);
        }
        catch (WTPropertyVetoException wtpve)
        {
            throw new WTException(wtpve);
        }
    }

    /**
     * Returns the name of the key class.
     */
    protected String getKeyClassName()
    {
        return "wt.replication.unit.WTUnitMasterKey";
    }

    /**
     * Returns WTUnitMasterIdentity's identity string.
     */
    public String getIdentity()
    {
        // Only the number forms this identity string, unlike the master's "number - name" form.
        return getNumber();
    }

    /**
     * Applies this identity to the given object.
     */
    protected void setToObject(Identified identified) throws WTException
    {
        ((WTUnitMaster) identified).setIdentificationObject(this);
    }

    // Reads the name and then the number, after the superclass part unless that was already read,
    // and returns true once both are restored.
    boolean readVersion5556969772214195888L(ObjectInput input, long localVersionID, boolean superAlreadyRead) throws IOException, ClassNotFoundException
    {
        if (!superAlreadyRead)
            super_readExternal_WTUnitMasterIdentity(input);

        // This class
        name = (String) input.readObject();

        number = (String) input.readObject();

        return true;
    }
}
