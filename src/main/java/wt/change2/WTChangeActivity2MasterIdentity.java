/*
 * Holds a proposed number and name for a WTChangeActivity2Master, checks them, and copies them
 * back onto a master. The static factory creates an instance, runs the superclass initialization,
 * and then loads the master's current name and number through the same setters. Every value
 * therefore passes the changeability, blank and length checks. Both length limits are static and
 * shared by all instances, and each is read from the master class's introspection data on its
 * first use. setToObject writes the held values back onto a master, and getIdentity appends the
 * number to the superclass identity.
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
 *This class is the identity class for the WTChangeActivity2 master.
 */
@GenAsUnPersistable(
        superClass=ChangeIdentificationObject.class,
        interfaces={Externalizable.class},
        properties= {
                @GeneratedProperty(
                        name="number",
                        type=String.class,
                        javaDoc="A unique number assigned by this WTChangeActivity2Identity object "
                                              + "for the associated WTChangeActivity2 object when it "
                                              + "is stored in the database.",
                        constraints=@PropertyConstraints(upperLimit=20, changeable=Changeable.VIA_OTHER_MEANS),
                        supportedAPI=SupportedAPI.PUBLIC,
                        columnProperties=
                        @ColumnProperties(columnName="WTCHGACTIVITYNUMBER")
                ),
                @GeneratedProperty(
                        name="name",
                        type=String.class,
                        javaDoc="The end-user provided name that this WTChangeActivity2Identity "
                                              + "object is responsible setting on a WTChangeActivity2 object "
                                              + "at the request of the Identity Service.",
                        constraints=@PropertyConstraints(upperLimit=70),
                        supportedAPI=SupportedAPI.PUBLIC
                )
            },
        extendable=true
)
public class WTChangeActivity2MasterIdentity extends _WTChangeActivity2MasterIdentity
{
    static final long serialVersionUID=1;


    // Cached length limit for the number, shared by every instance. Any value below 1, such as the
    // initial -1, means not yet loaded, so the first setNumber call reads it from introspection.
    private static  int NUMBER_UPPER_LIMIT=-1;
    // Cached length limit for the name, loaded lazily in the same way as the number limit.
    private static  int NAME_UPPER_LIMIT=-1;

    /**
     *  Class name of the master, used for display names and introspection.
     */
    private static String MASTER_CLASSNAME = WTChangeActivity2Master.class.getName();

    /**
     * Sets the number, stored in upper case. A null or blank number is rejected.
     */
    public void setNumber(String number) throws WTPropertyVetoException
    {
        // Changeability is tested first, so an identity that may not change rejects even a valid
        // number. The veto event carries the current value as old and the argument as new.
        if(!IdentityHelper.isChangeable(this))
            throw new WTPropertyVetoException(
                                              "wt.fc.fcResource",
                                              "36",
                                              new Object []{new PropertyDisplayName(MASTER_CLASSNAME, "number")},
                                              new PropertyChangeEvent(this, "number", this.number, number)
                        );

        // Null, empty and whitespace-only input such as "  " is rejected before the limit is
        // looked up or the length is measured.
        if( number == null || number.trim().length() == 0 )
            throw new WTPropertyVetoException(
                                                "wt.introspection.introspectionResource",
                                              "22",
                                              new Object[] { new PropertyDisplayName(MASTER_CLASSNAME, "number") },
                                              new PropertyChangeEvent(this, "number", this.number, number));

        // Lazy load of the UpperLimit value from the master class's number property. If
        // introspection throws, 32 is cached instead, so introspection is not tried again.
        if( NUMBER_UPPER_LIMIT < 1 )
        {
            try
            {
                NUMBER_UPPER_LIMIT = ( (Integer)  WTIntrospector.getClassInfo(MASTER_CLASSNAME).getPropertyDescriptor("number").getValue("UpperLimit")).intValue();
            }
            catch( WTIntrospectionException we )
            {
                NUMBER_UPPER_LIMIT = 32;
            }
        }

        // The length test is left to PersistenceHelper.checkStoredLength. On failure the message
        // reports the smaller of the limit and DB_MAX_SQL_STRING_SIZE / DB_MAX_BYTES_PER_CHAR; for
        // example, a limit of 32 against a quotient of 1000 reports 32.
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
        // The number is stored upper-cased with the default locale, so "ca-12" becomes "CA-12".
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
        // Unlike setNumber, this does not reject a null or blank name. Null skips the length check
        // and is stored as given.
        if(!IdentityHelper.isChangeable(this))
            throw new WTPropertyVetoException(
                                              "wt.fc.fcResource",
                                              "36",
                                              new Object []{new PropertyDisplayName(MASTER_CLASSNAME, "name")},
                                              new PropertyChangeEvent(this, "name", this.name, name)
                        );

        // Same cached lookup as for the number, with 70 used when introspection fails.
        if( NAME_UPPER_LIMIT < 1 )
        {
            try
            {
                NAME_UPPER_LIMIT = (( Integer ) WTIntrospector.getClassInfo(MASTER_CLASSNAME).getPropertyDescriptor("name").getValue("UpperLimit")).intValue();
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
                                          String.valueOf(Math.min( NAME_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR))},
                    new PropertyChangeEvent(this, "name", this.name, name)
            );
        }


        this.name = name;
    }


    // Names the versioned change activity class, not the master class held in MASTER_CLASSNAME.
    @Override
    protected String getChangeClassname()
    {
        return WTChangeActivity2.class.getName();
    }


    @Override
    protected void setToObject(Identified identified) 
    {

        // The number is copied before the name in one try block. A veto on the number therefore
        // also skips the name, and any veto is dropped without reaching the caller.
        try
        {
            ((WTChangeActivity2Master)identified).setNumber(this.getNumber());
            ((WTChangeActivity2Master)identified).setName(this.getName());
        }
        catch(WTPropertyVetoException wpe)
        {
            // a vetoed value is ignored
        }

    }

    public  String getIdentity()
    {
        // No separator is inserted, and a null number appends the text "null" through string
        // concatenation.
        return super.getIdentity() + this.getNumber();
    }

    /**
     * Creates new WTChangeActivity2MasterIdentity
     * @throws WTException 
     */
    public static WTChangeActivity2MasterIdentity newWTChangeActivity2MasterIdentity(WTChangeActivity2Master master) throws WTException
    {
        WTChangeActivity2MasterIdentity chgIdentity=new WTChangeActivity2MasterIdentity();
        // The returned identity is already filled from the master, and a veto during filling
        // surfaces as WTException.
        chgIdentity.initialize(master);
        return chgIdentity;
    }

    protected void initialize(WTChangeActivity2Master master) throws WTException
    {
        // Superclass initialization runs before the setters, each of which first calls
        // IdentityHelper.isChangeable on this identity.
        super.initialize(master);

        try {
            // The name is set before the number, so a vetoed name leaves the number unset. A
            // master with a null or blank number fails here.
            this.setName(master.getName());
            this.setNumber(master.getNumber());
        } catch (WTPropertyVetoException e) {
            // The veto is wrapped so that callers of the factory only handle WTException.
            throw new WTException(e);
        }
    }

}
