/*
 * Holds the name and number that identify a variance master, and checks them before they are
 * copied onto that master. The static factory creates an instance, and initialize loads the
 * master's current values through the same setters that callers use. Each setter first asks
 * IdentityHelper whether the identity may change, then checks the length against an upper limit.
 * That limit is read once from introspection metadata and cached in a static field. setToObject
 * later writes the values back to the master, and getIdentity appends the number to the superclass
 * identity string.
 */
package wt.change2;

import com.lorlevik.windchill.annotations.metadata.Changeable;
import com.lorlevik.windchill.annotations.metadata.ColumnProperties;
import com.lorlevik.windchill.annotations.metadata.GenAsUnPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;
import com.lorlevik.windchill.annotations.metadata.Serialization;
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

@GenAsUnPersistable(superClass = ChangeIdentificationObject.class, 
					interfaces = { Externalizable.class }, 
					serializable = Serialization.EXTERNALIZABLE_BASIC, 
					properties = {
						@GeneratedProperty(name = "name", 
											type = String.class, 	
											supportedAPI = SupportedAPI.PUBLIC, 
											constraints = @PropertyConstraints(upperLimit = 70, required = true)
										), 
						@GeneratedProperty(name = "number", 
											type = String.class, 
											supportedAPI = SupportedAPI.PUBLIC, 
											constraints = @PropertyConstraints(changeable = Changeable.VIA_OTHER_MEANS, upperLimit = 32), 
											columnProperties = @ColumnProperties(columnName = "WTVARIANCENUMBER")
										)
						}
					)
public class WTVarianceMasterIdentity extends _WTVarianceMasterIdentity
{
    static final long serialVersionUID = 1;
    // A value below 1 means the limit has not been loaded yet. The first setNumber call replaces
    // it with the introspected UpperLimit of the number property, or with 32 if introspection
    // fails.
    private static int NUMBER_UPPER_LIMIT = -1;
    private static int NAME_UPPER_LIMIT = -1;
    private static String MASTER_CLASSNAME = WTVarianceMaster.class.getName();

    public void setNumber(String number)
            throws WTPropertyVetoException
    {
        if(!IdentityHelper.isChangeable(this)) {
            throw new WTPropertyVetoException("wt.fc.fcResource", "36", 
                new Object[]{
                    new PropertyDisplayName(MASTER_CLASSNAME, "number")
                }
                , new PropertyChangeEvent(this, "number", this.number, number));
        }
        // Null, empty and whitespace-only numbers are vetoed. setName has no such check, so the
        // number is the only value required here.
        if((number == null) || (number.trim().length() == 0)) {
            throw new WTPropertyVetoException("wt.introspection.introspectionResource", "22", 
                new Object[]{
                    new PropertyDisplayName(MASTER_CLASSNAME, "number")
                }
                , new PropertyChangeEvent(this, "number", this.number, number));
        }
        if(NUMBER_UPPER_LIMIT < 1) {
            try {
                NUMBER_UPPER_LIMIT = 
                    ((Integer) WTIntrospector.getClassInfo(MASTER_CLASSNAME).getPropertyDescriptor("number").getValue("UpperLimit")).intValue();
            }
        catch(WTIntrospectionException e) {
                 NUMBER_UPPER_LIMIT = 32;
            }
        }
        if((number != null) && (!PersistenceHelper.checkStoredLength(number, NUMBER_UPPER_LIMIT, true))) {
            // The message reports the smaller of the configured limit and the column's character
            // capacity, DB_MAX_SQL_STRING_SIZE / DB_MAX_BYTES_PER_CHAR.
            throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20", 
                new Object[]{new PropertyDisplayName(MASTER_CLASSNAME, "number"), String.valueOf(Math.min(NUMBER_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR))}, 
                new PropertyChangeEvent(this, "number", this.number, number));
        }
        // The number is stored upper-cased, so "ab-7" becomes "AB-7". The length check above ran
        // on the string as it was passed in.
        this.number = (number != null ? number.toUpperCase() : null);
    }

	public void setName(String name) throws wt.util.WTPropertyVetoException {
		if (!IdentityHelper.isChangeable(this)) {
			throw new WTPropertyVetoException("wt.fc.fcResource", "36", new Object[] { new PropertyDisplayName(MASTER_CLASSNAME, "name") }, 
					new java.beans.PropertyChangeEvent(this,"name", this.name, name));
		}
        // The name limit is loaded lazily like the number limit, falling back to 70 when
        // introspection fails.
        if(NAME_UPPER_LIMIT < 1) {
            try {
                NAME_UPPER_LIMIT =((Integer) WTIntrospector.getClassInfo(MASTER_CLASSNAME).getPropertyDescriptor("name").getValue("UpperLimit")).intValue();
            }
        catch(WTIntrospectionException e) {
        	NAME_UPPER_LIMIT = 70;
            }
        }
		// A null name skips the length check and is stored as null.
		if ((name != null) && (!PersistenceHelper.checkStoredLength(name, NAME_UPPER_LIMIT, true))) {
			throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20", new Object[] { new PropertyDisplayName(MASTER_CLASSNAME, "name"), String.valueOf(Math.min(NAME_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE/PersistenceHelper.DB_MAX_BYTES_PER_CHAR)) }, 
					new java.beans.PropertyChangeEvent(this,"name", this.name, name));

		}
		this.name = name;
	}	





    // The cast fails with ClassCastException unless the target is a WTVarianceMaster. Number is
    // copied before name, and a veto from either setter is caught here, so when setNumber vetoes,
    // the name is not copied either.
    protected void setToObject(Identified identified)
    {
        try {
			((WTVarianceMaster)identified).setNumber(getNumber());
			((WTVarianceMaster)identified).setName(getName());
       }
	   catch (WTPropertyVetoException oberr){
        }
   }

    public String getIdentity()
    {
        // The number is appended directly after the superclass identity, with no separator added
        // here.
        return super.getIdentity() + getNumber();
    }

    public static WTVarianceMasterIdentity newWTVarianceMasterIdentity(WTVarianceMaster master)
            throws WTException
    {
        WTVarianceMasterIdentity identity = new WTVarianceMasterIdentity();
        identity.initialize(master);
        return identity;
    }

    protected void initialize(WTVarianceMaster master)
            throws WTException
    {
        // Superclass setup runs first. Then name is set before number, so a name veto is the one
        // reported when both values fail. Either veto is wrapped in a WTException, which stops the
        // factory.
        super.initialize(master);
		try {
			setName(master.getName());
			setNumber(master.getNumber());
		} catch (WTPropertyVetoException wtpe) {
			throw new WTException(wtpe);
		}
    }

    protected String getChangeClassname() {
        return WTVariance.class.getName();
    }

}
