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
	The WTChangeOrder2Identity is a temporary class used by the Identity service (see the API documentation for 
	more information on the Identity service), which is used to determine and to set the number of a
	WTChangeOrder2 object at runtime.

	Objects of class WTChangeOrder2Identity cannot be stored in the database.
**/
@GenAsUnPersistable(superClass = ChangeIdentificationObject.class,

		interfaces = Externalizable.class,

		extendable = true,

		properties = {

				@GeneratedProperty(name = "number", 
						type = String.class, 
						javaDoc = "A unique number assigned by this WTChangeOrder2Identity object for the "
						+ "associated " + "WTChangeOrder2 object when it is stored in the database.",
						constraints = @PropertyConstraints(upperLimit = 20, 
								changeable = Changeable.VIA_OTHER_MEANS),
						supportedAPI = SupportedAPI.PUBLIC,
						columnProperties = @ColumnProperties(columnName = "WTCHGORDERNUMBER")),

				@GeneratedProperty(name = "name",
						type = String.class,
						javaDoc = "The end-user provided name that this WTChangeOrder2Identity object is responsible " +
								"setting on a WTChangeOrder2 object at the request of the Identity Service.",
						constraints = @PropertyConstraints(upperLimit = 70),
						supportedAPI = SupportedAPI.PUBLIC)

                    })

public class WTChangeOrder2MasterIdentity extends _WTChangeOrder2MasterIdentity {
   	
	// Fixed value; changing it stops instances written earlier from being read back.
	static final long serialVersionUID = 1;

	// Minus one means the limit has not been looked up yet. The first setNumber call fills it from
	// the master class's introspection data, or from the fallback. Being static, the value then
	// serves every instance.
	private static int NUMBER_UPPER_LIMIT = -1;

	private static int NAME_UPPER_LIMIT = -1;

	// Limits and message display names are looked up on the master class, so its constraints bound
	// the lengths, not this class's annotation.
	private static String MASTER_CLASSNAME = WTChangeOrder2Master.class
	   .getName();
	
	
    /**
     * Assigns a unique <B>number</B> to this WTChangeOrder2Identity object.
     * @param newNumber  The new number to set.
     * @exception  WTPropertyVetoException
     * @see        #getNumber
     **/
    @Override
    public void setNumber( String newNumber) throws WTPropertyVetoException {
       // Changeability is checked first, so a locked identity is vetoed even when the number is
       // valid.
       if (!IdentityHelper.isChangeable(this)) {
        Object[] os = new Object[1];
        os[0] = new PropertyDisplayName(MASTER_CLASSNAME, "number");
        throw new WTPropertyVetoException("wt.fc.fcResource", "36", os, new PropertyChangeEvent(this, "number", number, newNumber));
      }
      // Null, empty and whitespace-only numbers are rejected; "  " trims to length 0.
      if ((newNumber == null) || (newNumber.trim().length()==0)) {
        Object[] os = new Object[1];
		os[0] = new PropertyDisplayName(MASTER_CLASSNAME, "number");
        throw new WTPropertyVetoException("wt.introspection.introspectionResource", "22", os, new PropertyChangeEvent(this, "number", number, newNumber));
      }

      // Any value below 1 triggers the lookup. Once the limit is set, including to the fallback,
      // the lookup is not tried again.
      if (NUMBER_UPPER_LIMIT < 1) {
          try {
           NUMBER_UPPER_LIMIT = (Integer) WTIntrospector.getClassInfo(MASTER_CLASSNAME)
		     .getPropertyDescriptor("number").getValue("UpperLimit");
	    } catch (WTIntrospectionException wtie) {
	      NUMBER_UPPER_LIMIT = 32; // fallback limit
   	    }
      }

      // The length is checked on the value as given, before it is upper-cased.
      if ((newNumber != null) && !PersistenceHelper.checkStoredLength(newNumber, NUMBER_UPPER_LIMIT, true)) {
        Object[] os = new Object[2];
        os[0] = new PropertyDisplayName(MASTER_CLASSNAME, "number");
        // The message reports the smaller of the property limit and the per-string character
        // capacity. With a limit of 32 it shows 32 unless that quotient is lower.
        os[1] = String.valueOf(Math.min(NUMBER_UPPER_LIMIT,
				 PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR));
        throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20", os, new PropertyChangeEvent(this, "number", number, newNumber));
      }
      // Numbers are stored upper-cased, so "ab-1" is kept as "AB-1".
      number = (newNumber != null) ? newNumber.toUpperCase() : null;

     }


    /**
     * Assigns the <B>name</B> of this WTChangeOrder2Identity object.
     * @param name  The new name to set.
     * @exception  WTPropertyVetoException
     * @see        #getName
     **/
    @Override
    public void setName( String name) throws WTPropertyVetoException {
       // Unlike the number, a null or blank name passes; only changeability and length are
       // checked.
       if (!IdentityHelper.isChangeable(this)) {
        Object[] os = new Object[1];
        os[0] = new PropertyDisplayName(MASTER_CLASSNAME, "name");
        throw new WTPropertyVetoException("wt.fc.fcResource", "36", os, new PropertyChangeEvent(this, "name", this.name, name));
      }

      // Same lazy, shared lookup as the number limit, with its own fallback.
      if (NAME_UPPER_LIMIT < 1) {
          try {
           NAME_UPPER_LIMIT = (Integer) WTIntrospector.getClassInfo(MASTER_CLASSNAME)
		     .getPropertyDescriptor("name").getValue("UpperLimit");
	    } catch (WTIntrospectionException wtie) {
	      NAME_UPPER_LIMIT = 70; // fallback limit
   	    }
      }
      if ((name != null) && !PersistenceHelper.checkStoredLength(name, NAME_UPPER_LIMIT, true)) {
        Object[] os = new Object[2];
        os[0] = new PropertyDisplayName(MASTER_CLASSNAME, "name");
        os[1] = String.valueOf(Math.min(NAME_UPPER_LIMIT,
				 PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR));
        throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20", os, new PropertyChangeEvent(this, "name", this.name, name));
      }

      this.name = name;
   }

   /**
	  Returns the inherited identity followed by the number.
	 */
	@Override
	public String getIdentity()
	{
		// String concatenation turns a null number into the text "null".
		return super.getIdentity() + getNumber();
	}
	
    protected void setToObject(Identified identified)
    {
      // The cast requires a WTChangeOrder2Master. The number is copied before the name.
      try
      {
	((WTChangeOrder2Master)identified).setNumber(getNumber());
	((WTChangeOrder2Master)identified).setName(getName());
      } catch (WTPropertyVetoException wtpve) {
	// veto is ignored
      }
    }	

    /**
     * Creates an identity object for a specified WTChangeOrder2 master.
     * @param master the WTChangeOrder2 master used to initialize this object.
     * @return a new WTChangeOrder2MasterIdentity object.
     * @exception  WTException
     **/
    public static WTChangeOrder2MasterIdentity newWTChangeOrder2MasterIdentity(
		 WTChangeOrder2Master master)
             throws WTException {

        // Use this factory rather than the constructor, which leaves name and number unset.
        WTChangeOrder2MasterIdentity identity = new WTChangeOrder2MasterIdentity();
        identity.initialize(master);
        return identity;
    }

    /**
     * Initializes this identity object with a specified WTChangeOrder2 object.
     * @param master The WTChangeOrder2 object passed to the Identity service
     * @exception  WTException
     **/
    protected void initialize( WTChangeOrder2Master master)
             throws WTException {
	// Inherited setup runs first. The master's name and number then go through the validating
	// setters, and any veto is rethrown as a WTException.
	super.initialize(master); 
        try {
          setName( master.getName());
          setNumber( master.getNumber());
        } catch(WTPropertyVetoException ex) {
           throw new WTException(ex);
       }

     }

     protected String getChangeClassname()
     {
       // Names the change class itself, not its master.
       return wt.change2.WTChangeOrder2.class.getName();
     }
    

 }
