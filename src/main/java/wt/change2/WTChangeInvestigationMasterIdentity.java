/*
 * Holds a proposed number and name for a WTChangeInvestigationMaster, checks them, and writes them
 * back onto a master. The factory creates the object, runs the superclass initialization, and then
 * loads the master's name and number through the setters, so stored values already satisfy the
 * same changeability, blank and length rules. Both length limits live in static fields shared by
 * every instance and are filled from the master class's introspection data the first time each
 * setter needs them. getIdentity joins the superclass identity with the number, and setToObject
 * pushes both values onto a master.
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
 *This class is the identity class for the WTChangeInvestigation master.
 */
@GenAsUnPersistable(
        superClass=ChangeIdentificationObject.class,
        interfaces={Externalizable.class},
        properties= {
                @GeneratedProperty(
                        name="number",
                        type=String.class,
                        javaDoc="A unique number assigned by this WTChangeInvestigationIdentity "
                                +"object for the associated WTChangeInvestigation object when it "
                                +"is stored in the database.",
                        constraints=@PropertyConstraints(
                                                          upperLimit=20,
                                                          changeable=Changeable.VIA_OTHER_MEANS
                                                        ),
                        supportedAPI=SupportedAPI.PUBLIC,
                        columnProperties=
                                @ColumnProperties(columnName="WTCHGINVESTIGATIONNUMBER")
                ),
                @GeneratedProperty(
                        name="name",
                        type=String.class,
                        javaDoc="The end-user provided name that this WTChangeInvestigationIdentity "
                                + "object is responsible setting on a WTChangeInvestigation object "
                                + "at the request of the Identity Service.",
                        constraints=@PropertyConstraints(upperLimit=70),
                        supportedAPI=SupportedAPI.PUBLIC
                    )
        },
        extendable=true
)
public class WTChangeInvestigationMasterIdentity extends _WTChangeInvestigationMasterIdentity
{
    static final long serialVersionUID = 1;


    // Number length limit shared across all instances. A value below 1, starting at -1, tells
    // setNumber to load it from introspection.
    private static  int NUMBER_UPPER_LIMIT=-1;
    // Name length limit, loaded on demand in the same way by setName.
    private static  int NAME_UPPER_LIMIT=-1;

    /**
     *  Class name of the master, used for display names and introspection.
     */
    private static String  MASTER_CLASSNAME = WTChangeInvestigationMaster.class.getName();

    /**
     * Sets the number, stored in upper case. A null or blank number is rejected.
     */
    public void setNumber(String number) throws WTPropertyVetoException
    {
        // The changeability test comes first, so a locked identity vetoes any number, including a
        // well-formed one.
        if(!IdentityHelper.isChangeable(this))
            throw new WTPropertyVetoException(
                                              "wt.fc.fcResource",
                                              "36",
                                              new Object []{new PropertyDisplayName(MASTER_CLASSNAME, "number")},
                                              new PropertyChangeEvent(this, "number", this.number, number)
                        );

        // Rejects null, "" and whitespace such as " " before any limit lookup or length
        // measurement happens.
        if( number == null || number.trim().length() == 0 )
            throw new WTPropertyVetoException(
                                                "wt.introspection.introspectionResource",
                                              "22",
                                              new Object[] { new PropertyDisplayName(MASTER_CLASSNAME, "number") },
                                              new PropertyChangeEvent(this, "number", this.number, number));

        // First use reads the UpperLimit value of the master's number property. When introspection
        // throws, 32 is cached as the limit and the lookup is not repeated.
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

        // PersistenceHelper.checkStoredLength decides the fit. The veto message shows min(limit,
        // DB_MAX_SQL_STRING_SIZE / DB_MAX_BYTES_PER_CHAR), so a limit of 32 against a quotient of
        // 1000 shows 32.
        if ( number != null  && !PersistenceHelper.checkStoredLength(number,NUMBER_UPPER_LIMIT,true))
        {
            throw new WTPropertyVetoException
            (
                    "wt.introspection.introspectionResource",
                    "20",
                    new Object [] { new PropertyDisplayName(MASTER_CLASSNAME, "number") ,
                                          String.valueOf(Math.min( NUMBER_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR))} ,
                    new PropertyChangeEvent(this, "number", this.number, number)
            );
        }
        // The stored number is upper-cased with the default locale; for example, "inv-7" is kept
        // as "INV-7".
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
        // No blank or null test follows this check, so a null name is accepted and skips the
        // length test.
        if(!IdentityHelper.isChangeable(this))
            throw new WTPropertyVetoException(
                                              "wt.fc.fcResource",
                                              "36",
                                              new Object []{new PropertyDisplayName(MASTER_CLASSNAME, "name")},
                                              new PropertyChangeEvent(this, "name", this.name, name)
                        );

        // Cached the same way as the number limit; 70 is used if introspection fails.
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
                                          String.valueOf(Math.min( NAME_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR))},
                    new PropertyChangeEvent(this, "name", this.name, name)
            );
        }
        this.name = name;
    }



    @Override
    protected String getChangeClassname()
    {
        // Returns the versioned investigation class name, which differs from MASTER_CLASSNAME.
        return WTChangeInvestigation.class.getName();
    }


    @Override
    protected void setToObject(Identified identified)
    {

        // The number goes first, so a veto on it leaves the name uncopied. Vetoes are swallowed
        // and the caller is not told.
        try
        {
            ((WTChangeInvestigationMaster)identified).setNumber(this.getNumber());
            ((WTChangeInvestigationMaster)identified).setName(this.getName());
        }
        catch(WTPropertyVetoException wpe)
        {
            // a vetoed value is ignored
        }

    }

    public  String getIdentity()
    {
        // The number is appended directly with no separator; a null number adds the text "null".
        return super.getIdentity() + this.getNumber();
    }


    /**
     * Creates new WTChangeInvestigationMasterIdentity
     * @throws WTException 
     */
    public static WTChangeInvestigationMasterIdentity newWTChangeInvestigationMasterIdentity(WTChangeInvestigationMaster master) throws WTException
    {
        WTChangeInvestigationMasterIdentity chgIdentity=new WTChangeInvestigationMasterIdentity();
        // Filling from the master happens before return, and a veto raised there reaches the
        // caller as WTException.
        chgIdentity.initialize(master);
        return chgIdentity;
    }

    protected void initialize(WTChangeInvestigationMaster master) throws WTException
    {
        // The setters run only after superclass initialization, since both start with
        // IdentityHelper.isChangeable(this).
        super.initialize(master);
        try {
            // A vetoed name stops initialization before the number is set. A master whose number
            // is null or blank cannot produce an identity.
            this.setName(master.getName());
            this.setNumber(master.getNumber());
        } catch (WTPropertyVetoException e) {
            // Wrapping the veto keeps the factory's signature to WTException alone.
            throw new WTException(e);
        }
    }



}
