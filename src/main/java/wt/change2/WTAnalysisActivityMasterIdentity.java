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
 * The annotation gives number 20 and name 70. The setters, however, read their limits at runtime
 * from the master class, which declares 32 and 256.
 */
@GenAsUnPersistable(
       superClass = ChangeIdentificationObject.class,
       interfaces = Externalizable.class,
       extendable = true,

       properties = {
            @GeneratedProperty(
                 name = "number",
                 supportedAPI = SupportedAPI.PUBLIC,
                 type = String.class,
                 javaDoc = "A unique number assigned by this WTAnalysisActivityIdentity object for the associated WTAnalysisActivity object when it is stored in the database.",
                 constraints = @PropertyConstraints( changeable = Changeable.VIA_OTHER_MEANS,
                       upperLimit = 20),
                 columnProperties = @ColumnProperties( columnName = "WTCHGANALYSISNUMBER" )
                 ),
            @GeneratedProperty(
                 name = "name",
                 supportedAPI = SupportedAPI.PUBLIC,
                 type = String.class,
                 javaDoc = "The end-user provided name that this WTAnalysisActivityIdentity object is responsible setting on a WTAnalysisActivity object at the request of the Identity Service.",
                 constraints = @PropertyConstraints( upperLimit = 70)
                 )

            })
public class WTAnalysisActivityMasterIdentity extends _WTAnalysisActivityMasterIdentity {

    static final long serialVersionUID = 1L;
    private static int NUMBER_UPPER_LIMIT = -1;
    private static int NAME_UPPER_LIMIT = -1;
    // All limit lookups and message display names use the master class, not this identity class.
    private static String MASTER_CLASSNAME = WTAnalysisActivityMaster.class.getName();

    /**
     * Sets the WTAnalysisActivity object number.  If newNumber is null or blank, an exception will be thrown. If the length of newNumber is 
     * larger (greater number of bytes) than the existing NUMBER column size in the WTAnalysisActivity database table, then a 
     * WTPropertyVetoException is thrown. New value for the analysis activity number (id) is upper cased.
     *
     * @param newNumber    The String to set for the new WTAnalysisActivity number.
     * @exception WTPropertyVetoException If the length of newNumber is larger
     * (greater number of bytes) than the existing NUMBER column size in the
     * database table.
     * @see wt.fc.PersistenceHelper#checkStoredLength
     */
    public void setNumber(String newNumber) throws WTPropertyVetoException {

        // The changeability check comes first, so a non-changeable identity is refused with
        // message 36 even for a valid number.
        if (!IdentityHelper.isChangeable(this)) {   // Are we allowed to set the number?
            final Object[] args = new Object[1];
            args[0] = new PropertyDisplayName(MASTER_CLASSNAME,
                    "number");
            throw new WTPropertyVetoException("wt.fc.fcResource", "36",
                    args,
                    new PropertyChangeEvent(this, "number", number, newNumber));
        }
        // Unlike the agreement identity, a number is required here. Null, empty and
        // whitespace-only values are all vetoed.
        if (newNumber == null || newNumber.trim().length() == 0) {   // Do we have a number to set?
            final Object[] args = new Object[1];
            args[0] = new PropertyDisplayName(MASTER_CLASSNAME, "number");
            throw new WTPropertyVetoException("wt.introspection.introspectionResource", "22", args,
                    new PropertyChangeEvent(this, "number", number, newNumber));
        }
        // This is cached in a static on the first call, including the fallback, so introspection
        // is never retried.
        if (NUMBER_UPPER_LIMIT < 1) {   // Has the "NUMBER" column length been initialized?
            try {
                NUMBER_UPPER_LIMIT = ((Integer)WTIntrospector.getClassInfo(
                        MASTER_CLASSNAME).getPropertyDescriptor("number").
                        getValue("UpperLimit")).intValue();
            } catch( WTIntrospectionException ure ) {
                // Used only when introspection fails. It matches the master's limit of 32.
                NUMBER_UPPER_LIMIT = 32;
            }
        }
        // Does the the length of newNumber fit into Number?


        if ( newNumber != null && !PersistenceHelper.checkStoredLength(newNumber, NUMBER_UPPER_LIMIT, true)) {

        	Object[] args = new Object[2];

        	args[0] = new PropertyDisplayName(MASTER_CLASSNAME, "number");

        	   	int max_len = NUMBER_UPPER_LIMIT;
        	// The reported limit is the smaller of the column limit and the largest SQL string in
        	// characters. For example, a 4000-byte maximum at 4 bytes per character allows 1000,
        	// so a column limit of 32 is reported as 32.
        	int allowed_len = PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR;

        	if ( max_len > allowed_len ) {

        		max_len = allowed_len;
        	}
        	args[1] = String.valueOf(max_len);

        	throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20", args,

        	new PropertyChangeEvent(this, "number", number,newNumber));
        	}

        // The number is upper-cased on the way in. For example, "ab-1" is stored as "AB-1".
        number = newNumber != null ? newNumber.toUpperCase() : null;
    }

    /**
     * Sets the WTAnalysisActivity object name.

     * If the length of newName is larger (greater number of bytes) than the
     * existing NAME column size in the WTAnalysisActivity database table, then a WTPropertyVetoException is
     * thrown.
     *
     * @param newName    The String to set for the new WTAnalysisActivity name.
     * @exception WTPropertyVetoException If the size of newName is larger
     * (greater number of bytes) than the existing NAME column size in the
     * database table.
     * @see wt.fc.PersistenceHelper#checkStoredLength
     */
    public void setName( String newName ) throws WTPropertyVetoException
    {
        // Name changes are subject to the same changeability check as the number.
        if ( !IdentityHelper.isChangeable(this) ) {   // Are we allowed to set the name?
          	
        	Object[] args = new Object[1];       	
        	args[0] = new PropertyDisplayName(MASTER_CLASSNAME, "name");	
            
        	throw new WTPropertyVetoException("wt.fc.fcResource", "36", args, 
        			new PropertyChangeEvent(this, "name", name, newName));
        }
        
        if ( NAME_UPPER_LIMIT < 1 ) {   // Has the "NAME" column length been initialized?
            try {
                NAME_UPPER_LIMIT = ((Integer)WTIntrospector.getClassInfo(
                		MASTER_CLASSNAME).getPropertyDescriptor( "name" ).
                    getValue( "UpperLimit" )).intValue();
            } catch( WTIntrospectionException ure ) {
                // Used only when introspection fails. It matches this class's own annotation of
                // 70, not the master's 256.
                NAME_UPPER_LIMIT = 70;
            }
        }
        // Null or empty names are not rejected here, so a null name is stored as is.
        if ((newName != null ) && (!PersistenceHelper.checkStoredLength(newName, NAME_UPPER_LIMIT, true)) ) {
        	
        	Object[] args = new Object[2];
        	int max_len = NAME_UPPER_LIMIT;
        	int allowed_len = PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR;
        	
        	args[0] = new PropertyDisplayName(MASTER_CLASSNAME, "name"); 
        	    	
        	if ( max_len > allowed_len ) {
        		
        		max_len = allowed_len;
        	}
        	args[1] = String.valueOf( max_len );

            
        	throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20", args,
        			new PropertyChangeEvent(this, "name", this.name, newName ) ); 
        }
        // The name is stored as given, without upper-casing.
        this.name = newName;

    }
    
   /**
     * Sets the number and name for identified object specified in the argument passed through this method from the attribute values of this class.
     * @param identified The WTAnalysisActivityMaster to update.
     */
    protected void setToObject( Identified identified ) {
        // The target must be a WTAnalysisActivityMaster, or the cast throws ClassCastException.
        // The number is copied before the name.
        try {
            ((WTAnalysisActivityMaster)identified).setNumber( getNumber() );
            ((WTAnalysisActivityMaster)identified).setName( getName() );
        } catch ( WTPropertyVetoException wtpv ) {
        }
    }   


    /**
     * Returns the identity of this WTAnalysisActivityMasterIdentity.  This identity
     * string returned is the superclass's identity plus the
     * WTAnalysisActivityMasterIdentity's number.
     *
     * @return The WTAnalysisActivityMasterIdentity's identity.
     */
    @Override
    public String getIdentity()
    {
        // The parts are joined with no separator. A null number appends the text "null".
        return super.getIdentity() + this.getNumber();
    }


    /**
     * This method is used to construct a new instance of
     * WTAnalysisActivityMasterIdentity. This method initializes the
     * identity from information in the given master.
     *
     * @param master The WTAnalysisActivityMaster.
     */
    public static WTAnalysisActivityMasterIdentity newWTAnalysisActivityMasterIdentity(WTAnalysisActivityMaster master)
            throws WTException {

        WTAnalysisActivityMasterIdentity id = new WTAnalysisActivityMasterIdentity();
        id.initialize(master);
        return id;
    }


    /**
     * Initializes the master Identity from information in the master.  This
     * method is used internally.
     *
     * @param master The WTAnalysisActivityMaster.
     */
    protected void initialize(WTAnalysisActivityMaster master)
            throws WTException {
        // The superclass is initialized before the setters run, and both setters require the
        // identity to be changeable at this point.
        super.initialize(master);
        try {
            // The name is set first. Either veto is rethrown as a WTException, so a blank number
            // on the master makes construction fail.
            setName(master.getName());
            setNumber(master.getNumber());
        } catch (WTPropertyVetoException e) {
            throw new WTException(e);
        }
    }

    /**
     * Returns the class name of the change object, wt.change2.WTAnalysisActivity.
     */
    protected String getChangeClassname() {
        // Names the change object class, not this master's class.
        return WTAnalysisActivity.class.getName();
    }
}
