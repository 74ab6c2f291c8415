package wt.change2;

import com.lorlevik.windchill.annotations.metadata.Changeable;
import com.lorlevik.windchill.annotations.metadata.ColumnProperties;
import com.lorlevik.windchill.annotations.metadata.GenAsUnPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;
import com.lorlevik.windchill.annotations.metadata.SupportedAPI;

import java.beans.PropertyChangeEvent;
import java.io.Externalizable;

import wt.fc.Identified;
import wt.fc.IdentityHelper;
import wt.fc.PersistenceHelper;
import wt.introspection.PropertyDisplayName;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

/**
 * The WTChangeRequest2Identity is a temporary class used by the Identity service (see the API documentation for
 * more information on the Identity service), which is used to determine and to set the number of a
 * WTChangeRequest2 object at runtime.
 * <p/>
 * Objects of class WTChangeRequest2Identity cannot be stored in the database.
 */
@GenAsUnPersistable(superClass = ChangeIdentificationObject.class,

        interfaces = Externalizable.class,

        extendable = true,

        properties = {

                @GeneratedProperty(name = "number",
                        type = String.class,
                        javaDoc = "A unique number assigned by this WTChangeRequest2Identity object for the "
                                + "associated " + "WTChangeRequest2 object when it is stored in the database.",
                        constraints = @PropertyConstraints(upperLimit = 20,
                                changeable = Changeable.VIA_OTHER_MEANS),
                        supportedAPI = SupportedAPI.PUBLIC,
                        columnProperties = @ColumnProperties(columnName = "WTCHGREQUESTNUMBER")),

                @GeneratedProperty(name = "name",
                        type = String.class,
                        javaDoc = "The end-user provided name that this WTChangeRequest2Identity object is responsible " +
                                "setting on a WTChangeRequest2 object at the request of the Identity Service.",
                        constraints = @PropertyConstraints(upperLimit = 70),
                        supportedAPI = SupportedAPI.PUBLIC)

        })

public class WTChangeRequest2MasterIdentity
        extends _WTChangeRequest2MasterIdentity {

    // Fixed value; changing it stops instances written earlier from being read back.
    static final long serialVersionUID = 1;

    // Minus one means not yet looked up. The first setNumber call fills it from the master class's
    // introspection data, or from the fallback. As a static, the value then applies to every
    // instance.
    private static int NUMBER_UPPER_LIMIT = -1;

    private static int NAME_UPPER_LIMIT = -1;

    // Lengths and display names come from the master class, so its constraints govern here rather
    // than this class's annotation.
    private static String MASTER_CLASSNAME = WTChangeRequest2Master.class
            .getName();


    /**
     * Assigns a unique <B>number</B> to this WTChangeRequest2Identity object.
     *
     * @param newNumber The new number to set.
     * @throws WTPropertyVetoException
     * @see #getNumber
     */
    @Override
    public void setNumber(String newNumber) throws WTPropertyVetoException {
        // Changeability is tested first, so a locked identity is vetoed regardless of the number's
        // content.
        if (!IdentityHelper.isChangeable(this)) {
            Object[] os = new Object[1];
            os[0] = new PropertyDisplayName(MASTER_CLASSNAME, "number");
            throw new WTPropertyVetoException("wt.fc.fcResource", "36", os, new PropertyChangeEvent(this, "number", number, newNumber));
        }

        // Rejects null, empty and whitespace-only numbers; "  " trims to length 0.
        if ((newNumber == null) || (newNumber.trim().length() == 0)) {
            Object[] os = new Object[1];
            os[0] = new PropertyDisplayName(MASTER_CLASSNAME, "number");
            throw new WTPropertyVetoException("wt.introspection.introspectionResource", "22", os, new PropertyChangeEvent(this, "number", number, newNumber));
        }

        // Runs while the limit is below 1. Once set, including to the fallback, it is never looked
        // up again.
        if (NUMBER_UPPER_LIMIT < 1) {
            try {
                NUMBER_UPPER_LIMIT = (Integer) WTIntrospector.getClassInfo(MASTER_CLASSNAME).getPropertyDescriptor("number").getValue("UpperLimit");
            }
            catch (WTIntrospectionException wtie) {
                NUMBER_UPPER_LIMIT = 32; // fallback limit
            }
        }

        // The check uses the number as supplied, before upper-casing.
        if ((newNumber != null) && !PersistenceHelper.checkStoredLength(newNumber, NUMBER_UPPER_LIMIT, true)) {
            Object[] os = new Object[2];
            os[0] = new PropertyDisplayName(MASTER_CLASSNAME, "number");
            // The message shows the smaller of the property limit and the per-string character
            // capacity. With a limit of 32 it reports 32 unless that quotient is lower.
            os[1] = String.valueOf(Math.min(NUMBER_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR));
            throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20", os, new PropertyChangeEvent(this, "number", number, newNumber));
        }

        // Kept upper-cased: "cr-12" is stored as "CR-12".
        number = (newNumber != null) ? newNumber.toUpperCase() : null;

    }


    /**
     * Assigns the <B>name</B> of this WTChangeRequest2Identity object.
     *
     * @param name The new name to set.
     * @throws WTPropertyVetoException
     * @see #getName
     */
    @Override
    public void setName(String name) throws WTPropertyVetoException {
        // A null or blank name passes; only changeability and length apply.
        if (!IdentityHelper.isChangeable(this)) {
            Object[] os = new Object[1];
            os[0] = new PropertyDisplayName(MASTER_CLASSNAME, "name");
            throw new WTPropertyVetoException("wt.fc.fcResource", "36", os, new PropertyChangeEvent(this, "name", this.name, name));
        }

        // Same lazy, shared lookup as the number limit, with its own fallback.
        if (NAME_UPPER_LIMIT < 1) {
            try {
                NAME_UPPER_LIMIT = (Integer) WTIntrospector.getClassInfo(MASTER_CLASSNAME).getPropertyDescriptor("name").getValue("UpperLimit");
            }
            catch (WTIntrospectionException wtie) {
                NAME_UPPER_LIMIT = 70; // fallback limit
            }
        }
        if ((name != null) && !PersistenceHelper.checkStoredLength(name, NAME_UPPER_LIMIT, true)) {
            Object[] os = new Object[2];
            os[0] = new PropertyDisplayName(MASTER_CLASSNAME, "name");
            os[1] = String.valueOf(Math.min(NAME_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR));
            throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20", os, new PropertyChangeEvent(this, "name", this.name, name));
        }

        this.name = name;
    }

    protected void setToObject(Identified identified) {
        // The cast requires a WTChangeRequest2Master. The number is set before the name.
        try {
            ((WTChangeRequest2Master) identified).setNumber(getNumber());
            ((WTChangeRequest2Master) identified).setName(getName());
        } catch (WTPropertyVetoException wtpve) {
            // veto is ignored
        }
    }

    /**
     * Returns the inherited identity followed by the number.
     */
    @Override
    public String getIdentity() {
        // String concatenation renders a null number as "null".
        return super.getIdentity() + getNumber();
    }

    /**
     * Creates an identity object for a specified WTChangeRequest2 master.
     *
     * @param master the WTChangeRequest2 master used to initialize this object.
     * @return a new WTChangeRequest2MasterIdentity object.
     * @throws WTException
     */
    public static WTChangeRequest2MasterIdentity newWTChangeRequest2MasterIdentity(
            WTChangeRequest2Master master)
            throws WTException {

        // Use this factory instead of the constructor, which leaves name and number empty.
        WTChangeRequest2MasterIdentity identity = new WTChangeRequest2MasterIdentity();
        identity.initialize(master);
        return identity;
    }

    /**
     * Initializes this identity object with a specified WTChangeRequest2 object.
     *
     * @param master The WTChangeRequest2 object passed to the Identity service
     * @throws WTException
     */
    protected void initialize(WTChangeRequest2Master master)
            throws WTException {
        // Inherited setup comes first. The master's name and number are then validated through the
        // setters, and any veto is rethrown as a WTException.
        super.initialize(master);
        try {
            setName(master.getName());
            setNumber(master.getNumber());
        } catch (WTPropertyVetoException ex) {
            throw new WTException(ex);
        }

    }

    protected String getChangeClassname() {
        // Returns the change class, not its master.
        return wt.change2.WTChangeRequest2.class.getName();
    }


}
