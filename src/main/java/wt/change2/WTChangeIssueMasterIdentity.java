/*
 * Holds a proposed number and name for a WTChangeIssueMaster, checks them, and copies them onto a
 * master. The factory builds an instance, initializes the superclass, and then pulls the master's
 * current name and number through the setters, so each value meets the changeability, non-blank
 * and length rules. The two length limits are static, shared by all instances, and read from the
 * master class's introspection data on first need. setToObject copies the values onto a master,
 * while getIdentity combines the superclass identity with the number.
 */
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
 *This class is the identity class for the WTChangeIssue master.
 */
@GenAsUnPersistable(
        superClass=ChangeIdentificationObject.class,
        interfaces={Externalizable.class},
        properties= {
        @GeneratedProperty(
                name="number",
                type=String.class,
                javaDoc="A unique number assigned by this WTChangeIssueIdentity object "
                        + "for the associated WTChangeIssue object when it is stored in "
                        + "the database.",
                constraints=@PropertyConstraints(
					                                          upperLimit=20,
					                                          changeable=Changeable.VIA_OTHER_MEANS
                                                             ),
                supportedAPI=SupportedAPI.PUBLIC,
                columnProperties=
                        @ColumnProperties(columnName="WTCHGISSUENUMBER")
        ),
        @GeneratedProperty(
                name="name",
                type=String.class,
                javaDoc="The end-user provided name that this WTChangeIssueIdentity object "
                        + "is responsible setting on a WTChangeIssue object at the request "
                        + "of the Identity Service.",
		        constraints=@PropertyConstraints(upperLimit=70,required=true),
                supportedAPI=SupportedAPI.PUBLIC
                )
        },
        extendable=true
)
public class WTChangeIssueMasterIdentity extends _WTChangeIssueMasterIdentity
{
    static final long serialVersionUID = 1;


    // Shared number length limit. Values below 1, including the starting -1, trigger a load from
    // introspection in setNumber.
    private static int NUMBER_UPPER_LIMIT=-1;
    // Shared name length limit, loaded by setName in the same way.
    private static int NAME_UPPER_LIMIT=-1;

    /**
     *  Class name of the master, used for display names and introspection.
     */
    private static String  MASTER_CLASSNAME = WTChangeIssueMaster.class.getName();



    /**
     * Sets the number, stored in upper case. A null or blank number is rejected.
     */
    public void setNumber(String number) throws WTPropertyVetoException
    {
        // An identity that is not changeable vetoes the number before any content check. The event
        // records the old and proposed values.
        if(!IdentityHelper.isChangeable(this))
            throw new WTPropertyVetoException(
                                              "wt.fc.fcResource",
                                              "36",
                                              new Object []{new PropertyDisplayName(MASTER_CLASSNAME, "number")},
                                              new PropertyChangeEvent(this, "number", this.number, number)
                        );

        // Null, empty and all-blank numbers such as "   " are vetoed before the limit lookup.
        if( number == null || number.trim().length() == 0 )
            throw new WTPropertyVetoException(
                                                "wt.introspection.introspectionResource",
                                              "22",
                                              new Object[] { new PropertyDisplayName(MASTER_CLASSNAME, "number") },
                                              new PropertyChangeEvent(this, "number", this.number, number));

        // The first call reads the UpperLimit value of the master's number property. An
        // introspection failure caches 32, so later calls do not retry.
        if( NUMBER_UPPER_LIMIT < 1 )
        {
            try
            {
                NUMBER_UPPER_LIMIT = (( Integer)  WTIntrospector.getClassInfo(MASTER_CLASSNAME).getPropertyDescriptor("number").getValue("UpperLimit")).intValue();
            }
            catch( WTIntrospectionException we )
            {
                NUMBER_UPPER_LIMIT = 32;
            }
        }

        // Fit is judged by PersistenceHelper.checkStoredLength. The reported maximum is the
        // smaller of the limit and DB_MAX_SQL_STRING_SIZE / DB_MAX_BYTES_PER_CHAR; for example, 32
        // against 1000 reports 32.
        if ( number != null && !PersistenceHelper.checkStoredLength(number,NUMBER_UPPER_LIMIT,true))
        {
            throw new WTPropertyVetoException
                    (
                    "wt.introspection.introspectionResource",
                                          "20",
                            new Object [] { new PropertyDisplayName(MASTER_CLASSNAME, "number") ,
                        String.valueOf(Math.min(NUMBER_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR))} ,
                            new PropertyChangeEvent(this, "number", this.number, number)
                            );
        }
        // Kept upper-cased with the default locale, so "iss-3" is stored as "ISS-3".
        this.number = ( number != null ? number.toUpperCase() : null );

    }



    /**
     * Sets the name.
     * @param name The name to set.
     * @exception wt.util.WTPropertyVetoException  Thrown if the new value of the
     * property is not accepted.
     * @see #getName
     */
    public void setName(String name) throws WTPropertyVetoException
    {
        // After this check there is no null or blank test, so a null name is stored without a
        // length check.
        if(!IdentityHelper.isChangeable(this))
            throw new WTPropertyVetoException(
                                              "wt.fc.fcResource",
                                              "36",
                                              new Object []{new PropertyDisplayName(MASTER_CLASSNAME, "name")},
                                              new PropertyChangeEvent(this, "name", this.name, name)
                        );

        // Same one-time lookup as for the number, falling back to 70 when introspection throws.
        if( NAME_UPPER_LIMIT < 1 )
        {
            try
            {
                NAME_UPPER_LIMIT = (( Integer) WTIntrospector.getClassInfo(MASTER_CLASSNAME).getPropertyDescriptor("name").getValue("UpperLimit")).intValue();
            }
            catch( WTIntrospectionException we)
            {
                NAME_UPPER_LIMIT = 70;
            }
        }

        if ( name != null && !PersistenceHelper.checkStoredLength( name,NAME_UPPER_LIMIT,true) )
        {
            throw new WTPropertyVetoException
                    (
                    "wt.introspection.introspectionResource", 
                                          "20",
                            new Object [] { new PropertyDisplayName(MASTER_CLASSNAME, "name"),
                        String.valueOf(Math.min(NAME_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR))},
                            new PropertyChangeEvent(this, "name", this.name, name)
                            );
        }
        this.name = name;
    }



    @Override
    protected String getChangeClassname()
    {
        // Gives the versioned issue class name rather than the master class in MASTER_CLASSNAME.
        return WTChangeIssue.class.getName();
    }


    @Override
    protected void setToObject(Identified identified)
    {

        // A veto on the number, which is copied first, prevents the name from being copied.
        // Neither veto reaches the caller.
        try
        {
            ((WTChangeIssueMaster)identified).setNumber(this.getNumber());
            ((WTChangeIssueMaster)identified).setName(this.getName());
        }
        catch(WTPropertyVetoException wpe)
        {
            // a vetoed value is ignored
        }

    }

    public  String getIdentity()
    {
        // Plain concatenation with no separator; a null number contributes the text "null".
        return super.getIdentity() + this.getNumber();
    }

    /**
     * Creates new WTChangeIssueMasterIdentity
     * @throws WTException 
     */
    public static WTChangeIssueMasterIdentity newWTChangeIssueMasterIdentity(WTChangeIssueMaster master) throws WTException
    {
        WTChangeIssueMasterIdentity chgIdentity=new WTChangeIssueMasterIdentity();
        // The identity comes back already loaded from the master, and vetoes during loading
        // surface as WTException.
        chgIdentity.initialize(master);
        return chgIdentity;
    }

    protected void initialize(WTChangeIssueMaster master) throws WTException
    {
        // Superclass setup must precede the setters, because each begins with
        // IdentityHelper.isChangeable(this).
        super.initialize(master);
        try {
            // Setting the name first means a name veto leaves the number unset. A master with a
            // null or blank number always fails here.
            this.setName(master.getName());
            this.setNumber(master.getNumber());
        } catch (WTPropertyVetoException e) {
            // The veto is converted so that callers deal only with WTException.
            throw new WTException(e);
        }
    }

}
