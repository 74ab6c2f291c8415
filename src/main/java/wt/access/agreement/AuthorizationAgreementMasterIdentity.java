package wt.access.agreement;

import com.lorlevik.windchill.annotations.metadata.Changeable;
import com.lorlevik.windchill.annotations.metadata.ColumnProperties;
import com.lorlevik.windchill.annotations.metadata.GenAsUnPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;
import com.lorlevik.windchill.annotations.metadata.Serialization;

import java.beans.PropertyChangeEvent;
import java.io.Externalizable;

import wt.fc.IdentificationObject;
import wt.fc.Identified;
import wt.fc.PersistenceHelper;
import wt.inf.container.WTContainerNamespace;
import wt.introspection.PropertyDisplayName;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

/**
 * Limits here mirror the master's: name 160, number 32. Number is not required here, so a null
 * number passes setNumber.
 */
@GenAsUnPersistable(
    superClass = IdentificationObject.class,
    
    interfaces = {WTContainerNamespace.class, Externalizable.class},
    
    serializable = Serialization.EXTERNALIZABLE_BASIC,
    
    properties = {
        @GeneratedProperty(
            name = "name",
            type = String.class,
            javaDoc = "A String representing the name of the AuthorizationAgreement.",
            constraints = @PropertyConstraints(upperLimit = 160,
                                               required = true)),
        @GeneratedProperty(
            name = "number",
            type = String.class,
            javaDoc = "A String representing the number of the AuthorizationAgreement.",
            constraints = @PropertyConstraints(changeable = Changeable.VIA_OTHER_MEANS,
                                                       upperLimit = 32),
            columnProperties = @ColumnProperties(columnName = "AuthorizationAgreementNumber"))})
public class AuthorizationAgreementMasterIdentity extends _AuthorizationAgreementMasterIdentity
{
    static final long serialVersionUID = 1;
    // Returned by getKeyClassName to name the key class that goes with this identity.
    private static final String AUTHORIZATN_AGREEMENT_MASTER_KEY_CLASSNAME = wt.access.agreement.AuthorizatnAgreementMasterKey.class.getName();

    /**
     * The String constant for the number property.
     */
    public static final String NUMBER = "number";

    /**
     * The upper limit for the number (varchar database size).  To avoid performance hits associated with repeated lookups,
     * it is initialized to -1 and only found/filled in upon first use.
     */
    private static int NUMBER_UPPER_LIMIT = -1;

    public static final String NAME = "name";

    // Filled in lazily on first use, like NUMBER_UPPER_LIMIT, and shared by all instances.
    private static int NAME_UPPER_LIMIT = -1;

    /**
     * Sets the value for the name.
     *
     * @param name The name to set as a String.
     * @throws WTPropertyVetoException If the name is null, blank, or longer
     * than the number of characters specified by the upper limit value.
     */
    public void setName(String name) throws WTPropertyVetoException {
    	  // Null and whitespace-only names are rejected before any length lookup, with resource
    	  // message 22. For example, "  " is rejected.
    	  if (name == null || name.trim().length() == 0) {
          final Object[] args = new Object[1];
          args[0] = new PropertyDisplayName(AuthorizationAgreementMaster.class.getName(), "name");
          throw new WTPropertyVetoException("wt.fc.fcResource", "22", args,
              new PropertyChangeEvent(this, "name", this.name, name));
      }
      // Only the first call pays for introspection. The fallback value is cached too, so a failed
      // lookup is not retried.
      if (NAME_UPPER_LIMIT < 1) {
          try {
              NAME_UPPER_LIMIT =
                  ((Integer) WTIntrospector.getClassInfo(AuthorizationAgreementMaster.class.getName()).getPropertyDescriptor("name")
                  .getValue("UpperLimit")).intValue();
          } catch (WTIntrospectionException ure) {
              // Used only when introspection fails. It matches the master's upperLimit of 160.
              NAME_UPPER_LIMIT = 160;
          }
      }
      // The stored length is checked against the column limit, and the limit is passed to message
      // 20 for display.
      if (name != null
          && (!PersistenceHelper.checkStoredLength(name, NAME_UPPER_LIMIT))) {
          final Object[] args = new Object[2];
          args[0] = new PropertyDisplayName(AuthorizationAgreementMaster.class.getName(), "name");
          args[1] = String.valueOf(NAME_UPPER_LIMIT);
          throw new WTPropertyVetoException("wt.fc.fcResource", "20", args,
              new PropertyChangeEvent(this, "name", this.name, name));
      }

      this.name = name;
    }

    /**
     * Set the Auth Agreement Master's number.  If newNumber is null, the number will be set
     * to null. If the size of newNumber is larger (greater
     * number of bytes) than the existing NUMBER column size in the
     * AuthorizationAgreementMaster database table, then a WTPropertyVetoException
     * is thrown. New number values are also upper-cased.
     *
     * @param newNumber The String to set for the new number.
     * @exception WTPropertyVetoException If the size of newNumber is larger
     * (greater number of bytes) than the existing NUMBER column size in the
     * database table.
     * @see wt.fc.PersistenceHelper#checkStoredLength
     */
    public void setNumber(String newNumber) throws WTPropertyVetoException {
        // Same lazy, cached lookup as for the name, keyed on the master's number property.
        if (NUMBER_UPPER_LIMIT < 1) {
            try {
                NUMBER_UPPER_LIMIT = ((Integer) WTIntrospector.getClassInfo(
                    AuthorizationAgreementMaster.class.getName()).getPropertyDescriptor(NUMBER).getValue("UpperLimit"))
                    .intValue();
            } catch (WTIntrospectionException ure) {
                NUMBER_UPPER_LIMIT = 32;
            }
        }
        // A null number skips the length check and is stored as null.
        if (newNumber != null &&
            (!PersistenceHelper.checkStoredLength(newNumber,
                                                  NUMBER_UPPER_LIMIT))) {
            final Object[] args = new Object[2];
            args[0] = new PropertyDisplayName(AuthorizationAgreementMaster.class.getName(), NUMBER);
            args[1] = String.valueOf(NUMBER_UPPER_LIMIT);
            throw new WTPropertyVetoException("wt.fc.fcResource", "20", 
        			args, new PropertyChangeEvent(this, NUMBER, this.number, newNumber));
        }
        // Upper-casing happens after the length check, so the check sees the value as passed in.
        this.number = newNumber != null ? newNumber.toUpperCase() : null;
    }

 
    /**
     * This method is used to construct a new instance of the
     * AuthorizationAgreementMasterIdentity class. This method initializes the
     * identity from information in the given master.
     *
     * @param master The AuthorizationAgreementMaster.
     */
    public static AuthorizationAgreementMasterIdentity newAuthorizationAgreementMasterIdentity(AuthorizationAgreementMaster master)
        throws WTException {
        AuthorizationAgreementMasterIdentity id = new AuthorizationAgreementMasterIdentity();
        id.initialize(master);
        return id;
    }

    /**
     * Initializes the Auth Agreement Master Identity from information in
     * the Auth Agreement Master.  This method is used internally.
     *
     * @param aam The Auth Agreement Master.
     */
    protected void initialize(AuthorizationAgreementMaster aam)
        throws WTException {
        // The superclass initializes from the master first. The name and number are copied only
        // after that.
        super.initialize(aam);

        try {

            // The name is set first, so a blank name fails before the number is examined. Either
            // veto surfaces as a WTException.
            setName(aam.getName());
            setNumber(aam.getNumber());

        } catch (WTPropertyVetoException e) {
            throw new WTException(e);
        }

    }

    /**
     * Gets the identity of AuthorizationAgreementMasterIdentity as a String.
     * The identity is the auth agreement number.
     *
     * @return The identity as a String.
     */
    public String getIdentity() {
        // The identity is the number alone, so it is null when no number was set.
        return this.getNumber();
    }

    protected String getKeyClassName() {
        return AUTHORIZATN_AGREEMENT_MASTER_KEY_CLASSNAME;
    }

    /**
     * Override the method of super class to set the Auth Agreement number and name to the object.
     *
     * @param identified The Identified whose number is to be set.
     */
    protected void setToObject( Identified identified ) throws WTException
    {
        // The target must be an AuthorizationAgreementMaster, or the cast throws
        // ClassCastException. A veto from either setter is rethrown as a WTException.
        try {
            ( ( AuthorizationAgreementMaster) identified ).setName(this.getName());
        	( ( AuthorizationAgreementMaster) identified ).setNumber(this.getNumber());
        }
        catch( WTPropertyVetoException pve ) {
            throw new WTException( pve );
        }
    }

}
