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
 * The WTChangeProposalMasterIdentity is a temporary class used by the Identity service (see the API documentation for
 * more information on the Identity service), which is used to determine and to set the number of a
 * WTChangeProposal object at runtime.
 * <p/>
 * Objects of class WTChangeProposalMasterIdentity cannot be stored in the database.
 */
@GenAsUnPersistable(superClass = ChangeIdentificationObject.class,

        interfaces = Externalizable.class,

        extendable = true,

        properties = {

                @GeneratedProperty(name = "number",
                        type = String.class,
                        javaDoc = "A unique number assigned by this WTChangeProposalIdentity object for the "
                                + "associated " + "WTChangeProposal object when it is stored in the database.",
                        constraints = @PropertyConstraints(upperLimit = 20,
                                changeable = Changeable.VIA_OTHER_MEANS),
                        supportedAPI = SupportedAPI.PUBLIC,
                        columnProperties = @ColumnProperties(columnName = "WTCHGPROPOSALNUMBER")),

                @GeneratedProperty(name = "name",
                        type = String.class,
                        javaDoc = "The end-user provided name that this WTChangeProposalIdentity object is responsible " +
                                "setting on a WTChangeProposal object at the request of the Identity Service.",
                        constraints = @PropertyConstraints(upperLimit = 70),
                        supportedAPI = SupportedAPI.PUBLIC)

        })

public class WTChangeProposalMasterIdentity
        extends _WTChangeProposalMasterIdentity {

    // Fixed value; changing it stops instances written earlier from being read back.
    static final long serialVersionUID = 1;

    // Minus one marks a limit not yet looked up. The first setNumber call replaces it from the
    // master class's introspection data, or from the fallback. The static value is then shared by
    // all instances.
    private static int NUMBER_UPPER_LIMIT = -1;

    private static int NAME_UPPER_LIMIT = -1;

    // Limits and display names are read from the master class, so its constraints decide the
    // allowed lengths, not this class's annotation.
    private static String MASTER_CLASSNAME = WTChangeProposalMaster.class
            .getName();

    /**
     * Assigns a unique <B>number</B> to this WTChangeProposalIdentity object.
     *
     * @param newNumber The new number to set.
     * @throws WTPropertyVetoException
     * @see #getNumber
     */
    public void setNumber(String newNumber) throws WTPropertyVetoException {
        // Changeability is checked before content, so a locked identity vetoes even a valid
        // number.
        if (!IdentityHelper.isChangeable(this)) {
            Object[] os = new Object[1];
            os[0] = new PropertyDisplayName(MASTER_CLASSNAME, "number");
            throw new WTPropertyVetoException("wt.fc.fcResource", "36", os, new PropertyChangeEvent(this, "number", number, newNumber));
        }

        // Null, empty and whitespace-only numbers are vetoed; "  " trims to length 0.
        if ((newNumber == null) || (newNumber.trim().length() == 0)) {
            Object[] os = new Object[1];
            os[0] = new PropertyDisplayName(MASTER_CLASSNAME, "number");
            throw new WTPropertyVetoException("wt.introspection.introspectionResource", "22", os, new PropertyChangeEvent(this, "number", number, newNumber));
        }

        // Any value below 1 triggers the lookup. After one pass, even one ending in the fallback,
        // it is not repeated.
        if (NUMBER_UPPER_LIMIT < 1) {
            try {
                NUMBER_UPPER_LIMIT = (Integer) WTIntrospector.getClassInfo(MASTER_CLASSNAME).getPropertyDescriptor("number").getValue("UpperLimit");
            }
            catch (WTIntrospectionException wtie) {
                NUMBER_UPPER_LIMIT = 32; // fallback limit
            }
        }

        // Length is measured on the value as passed, before upper-casing.
        if ((newNumber != null) && !PersistenceHelper.checkStoredLength(newNumber, NUMBER_UPPER_LIMIT, true)) {
            Object[] os = new Object[2];
            os[0] = new PropertyDisplayName(MASTER_CLASSNAME, "number");
            // Reports the smaller of the property limit and the per-string character capacity.
            // With a limit of 32 the message shows 32 unless that quotient is lower.
            os[1] = String.valueOf(Math.min(NUMBER_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR));
            throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20", os, new PropertyChangeEvent(this, "number", number, newNumber));
        }

        // Stored upper-cased: "cp-7" becomes "CP-7".
        number = (newNumber != null) ? newNumber.toUpperCase() : null;

    }


    /**
     * Assigns the <B>name</B> of this WTChangeProposalIdentity object.
     *
     * @param name The new name to set.
     * @throws WTPropertyVetoException
     * @see #getName
     */
    public void setName(String name) throws WTPropertyVetoException {
        // A null or blank name is accepted; only changeability and length are checked.
        if (!IdentityHelper.isChangeable(this)) {
            Object[] os = new Object[1];
            os[0] = new PropertyDisplayName(MASTER_CLASSNAME, "name");
            throw new WTPropertyVetoException("wt.fc.fcResource", "36", os, new PropertyChangeEvent(this, "name", this.name, name));
        }

        // Same lazy, shared lookup as for the number, with its own fallback.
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
        // The cast requires a WTChangeProposalMaster. The number is written before the name.
        try {
            ((WTChangeProposalMaster) identified).setNumber(getNumber());
            ((WTChangeProposalMaster) identified).setName(getName());
        } catch (WTPropertyVetoException wtpve) {
            // veto is ignored
        }
    }

    /**
     * Returns the inherited identity followed by the number.
     */
    @Override
    public String getIdentity() {
        // A null number appears as the text "null" through string concatenation.
        return super.getIdentity() + getNumber();
    }

    /**
     * Creates an identity object for a specified WTChangeProposal master.
     *
     * @param master the WTChangeProposal master used to initialize this object.
     * @return a new WTChangeProposalMasterIdentity object.
     * @throws WTException
     */
    public static WTChangeProposalMasterIdentity newWTChangeProposalMasterIdentity(
            WTChangeProposalMaster master)
            throws WTException {

        // Use this factory; a bare constructor leaves name and number unset.
        WTChangeProposalMasterIdentity identity = new WTChangeProposalMasterIdentity();
        identity.initialize(master);
        return identity;
    }

    /**
     * Initializes this identity object with a specified WTChangeProposal object.
     *
     * @param master The WTChangeProposal object passed to the Identity service
     * @throws WTException
     */
    protected void initialize(WTChangeProposalMaster master)
            throws WTException {
        // Inherited setup runs first. The master's name and number then pass through the
        // validating setters, and any veto is rethrown as a WTException.
        super.initialize(master);
        try {
            setName(master.getName());
            setNumber(master.getNumber());
        } catch (WTPropertyVetoException ex) {
            throw new WTException(ex);
        }

    }

    protected String getChangeClassname() {
        // Returns the change class itself, not its master.
        return wt.change2.WTChangeProposal.class.getName();
    }


}
