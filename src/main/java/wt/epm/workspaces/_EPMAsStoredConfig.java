/*
 * Base state for the as-stored configuration: the configuration type, a dirty flag, a lock and
 * persist info, with setters that pass each value through a validation hook first. Two
 * externalization paths exist: the stream path writes the version UID and then the fields, and
 * readExternal reads the UID back and dispatches through readVersion, which accepts only the
 * current version. The datastore path writes and reads the same fields by column name.
 * Lock-derived getters turn a missing lock or locker into false or null, and equality and hash
 * code delegate to PersistenceHelper.
 */
package wt.epm.workspaces;

import java.beans.PropertyChangeEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.sql.Timestamp;

import wt.fc.EnumeratedTypeUtil;
import wt.fc.EvolvableHelper;
import wt.fc.PersistInfo;
import wt.fc.PersistenceHelper;
import wt.introspection.ClassInfo;
import wt.introspection.PropertyDisplayName;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.locks.Lock;
import wt.org.WTPrincipalReference;
import wt.pds.PDSObjectInput;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTInvalidParameterException;
import wt.util.WTPropertyVetoException;
import wt.util.WTStringUtilities;
import wt.vc.baseline.NonStrictBaseline;

public abstract class _EPMAsStoredConfig implements NonStrictBaseline, Externalizable
{
   static final long serialVersionUID = 1;
   static final String RESOURCE = "wt.epm.workspaces.workspacesResource";
   /**
    * Names the concrete subclass, so toString, getConceptualClassname and the introspection
    * lookups all report EPMAsStoredConfig even from base-class code.
    */
   static final String CLASSNAME = EPMAsStoredConfig.class.getName();
   
   /**
    * Written first by the stream writer and compared by readVersion to pick the field reader.
    */
   public final static long EXTERNALIZATION_VERSION_UID = -851525209257136904L;

   /**
    * Starts non-null, so getPersistInfo has a value before any setter runs.
    */
   PersistInfo thePersistInfo = new PersistInfo();
   public PersistInfo getPersistInfo()
   {
      return this.thePersistInfo;
   }
   public void setPersistInfo(PersistInfo persistInfo)
   {
      this.thePersistInfo = persistInfo;
   }
   
   public String toString()
   {
        return this.getConceptualClassname();
   }
    
   public String getConceptualClassname()
   {
        return CLASSNAME;
   }
   
   public ClassInfo getClassInfo() throws WTIntrospectionException
   {
      return WTIntrospector.getClassInfo(this.getConceptualClassname());
   }
    
   /**
    * Uses the introspected display name; if introspection fails it falls back to the simple class
    * name, here EPMAsStoredConfig.
    */
   public String getType()
   {
      String type;
      try
      {
         type = this.getClassInfo().getDisplayName();
      }
      catch(WTIntrospectionException wie)
      {
         type = WTStringUtilities.tail(this.getConceptualClassname(), '.');
      }
      return type;
   }

   
   /**
    * Identity is decided by PersistenceHelper rather than by field values, and hashCode delegates
    * the same way so the two stay consistent.
    */
   public boolean equals(Object theObject)
   {
      return PersistenceHelper.equals(this, theObject);
   }
    
   public int hashCode()
   {
      return PersistenceHelper.hashCode(this);
   }

   
   public static final String CONFIGURATION_TYPE = "configurationType";
   EPMConfigurationType configurationType;
   public EPMConfigurationType getConfigurationType() 
   {
      return configurationType;
   }
   public void setConfigurationType(EPMConfigurationType val) throws WTPropertyVetoException
   {
      configurationTypeValidate(val);
      this.configurationType = val;
   }
   /**
    * Validation hook with an empty body, so setConfigurationType accepts any value, null included.
    */
   void configurationTypeValidate(EPMConfigurationType val) throws WTPropertyVetoException
   {
   }
   
   boolean dirty = false;
   Lock lock;
   public boolean isDirty() 
   {
      return dirty;
   }
   public void setDirty(boolean val) throws WTPropertyVetoException
   {
      dirtyValidate(val);
      this.dirty = val;
   }
   void dirtyValidate(boolean val) throws WTPropertyVetoException
   {
   }
   public Lock getLock() 
   {
      return lock;
   }
   public void setLock(Lock val) throws WTPropertyVetoException
   {
      lockValidate(val);
      this.lock = val;
   }
   /**
    * Rejects only a null lock, with a veto exception that carries the property display name and a
    * change event holding the old and new lock.
    */
   void lockValidate(Lock val) throws WTPropertyVetoException
   {
      if(val == null)
         throw new WTPropertyVetoException(
           "wt.fc.fcResource", 
           "22", 
           new Object[]{new PropertyDisplayName(CLASSNAME, "lock")}, 
           new PropertyChangeEvent(this, "lock", this.lock, val));
   }
   /**
    * A missing lock raises a NullPointerException that is caught and reported as unlocked; the
    * lock getters below return null the same way when the lock or its locker is absent.
    */
   public boolean isLocked()
   {
      try{
         return this.getLock().isSeized();
      }catch(NullPointerException ex){ return false;}
   }
   public Timestamp getLockDate()
   {
      try{
         return this.getLock().getDate();
      }catch(NullPointerException ex){ return null;}
   }
   public String getLockNote()
   {
      try{
         return this.getLock().getNote();
      }catch(NullPointerException ex){ return null;}
   }
   public WTPrincipalReference getLocker()
   {
      try{
         return this.getLock().getLocker();
      }catch(NullPointerException ex){ return null;}
   }
   public String getLockerEMail()
   {
      try{
         return this.getLock().getLocker().getEMail();
      }catch(NullPointerException ex){ return null;}
   }
   public String getLockerName()
   {
      try{
         return this.getLock().getLocker().getName();
      }catch(NullPointerException ex){ return null;}
   }
   public String getLockerFullName()
   {
      try{
         return this.getLock().getLocker().getFullName();
      }catch(NullPointerException ex){ return null;}
   }
   
         //Externalize implementation
   public void writeExternal(ObjectOutput output) throws IOException
   {
      // The version UID goes first so readExternal can choose a reader; the enum is written as its
      // string value, or null when unset, followed by the other fields in the order
      // readVersion_851525209257136904L reads them.
      output.writeLong(EXTERNALIZATION_VERSION_UID);
        output.writeObject((this.configurationType == null) ? null : this.configurationType.getStringValue()); 
        output.writeBoolean(this.dirty);
        output.writeObject(this.lock);
        output.writeObject(this.thePersistInfo);
   }
  
  public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException
  {
     long serialVersionUID = input.readLong();
     // The cast requires this object to be an EPMAsStoredConfig, and the call passes false for
     // both the checkpoint flag and the superclass-already-read flag.
     this.readVersion((EPMAsStoredConfig) this, input, serialVersionUID, false, false);
  }
  
  public void writeExternal(PersistentStoreIfc output) throws SQLException, DatastoreException
  {
      // In the datastore the enum is stored through toString, whereas the stream path uses
      // getStringValue.
      output.setString(CONFIGURATION_TYPE, (this.configurationType == null) ? null : this.configurationType.toString()); 
      output.setBoolean("dirty", this.dirty);
      output.writeObject("lock", this.lock, Lock.class, true);
      output.writeObject("thePersistInfo", this.thePersistInfo, PersistInfo.class, true);
  }

  public void readExternal(PersistentRetrieveIfc input) throws SQLException, DatastoreException
  {
        String enumStrVal_configurationType = input.getString(CONFIGURATION_TYPE);
     // A null column leaves configurationType unchanged; otherwise the constrained enum for this
     // class is tried first, and EPMConfigurationType's own lookup is used when that returns null.
     if(enumStrVal_configurationType != null) 
        {
            this.configurationType = (EPMConfigurationType) ClassInfo.getConstrainedEnum(this.getClass(), CONFIGURATION_TYPE, enumStrVal_configurationType);
            if(this.configurationType == null)
                this.configurationType = EPMConfigurationType.toEPMConfigurationType(enumStrVal_configurationType);
        }
        this.dirty = input.getBoolean("dirty");
        this.lock = (Lock) input.readObject("lock", this.lock, Lock.class, true);
        this.thePersistInfo = (PersistInfo) input.readObject("thePersistInfo", this.thePersistInfo, PersistInfo.class, true);
  }

   /**
    * EPMAsStoredConfig overrides this package-private method, so for its instances readVersion
    * runs the subclass copy instead.
    */
   boolean readVersion_851525209257136904L(ObjectInput input, long thisVersion, boolean superReaded) throws IOException, ClassNotFoundException 
   {
        String enumStrVal_configurationType = (String) input.readObject();
     
        
        try{
         this.configurationType = (EPMConfigurationType) EnumeratedTypeUtil.toEnumeratedType(enumStrVal_configurationType);
     }catch (WTInvalidParameterException ex) {
            this.configurationType = EPMConfigurationType.toEPMConfigurationType(enumStrVal_configurationType);
        }
        
        this.dirty = input.readBoolean();
        this.lock = (Lock) input.readObject();
        this.thePersistInfo = (PersistInfo) input.readObject();
        
        return true;
   }
   
   /**
   * Reads the fields for the given externalization version, falling back to older versions.
   * */
   protected boolean readVersion(EPMAsStoredConfig theEPMAsStoredConfig, ObjectInput input, long thisVersion, boolean checkpoint, boolean superReaded)  throws IOException, ClassNotFoundException
   {
    
      // Only the current version UID is read directly; any other value falls through to
      // readOldVersion.
      if(thisVersion == EXTERNALIZATION_VERSION_UID)
         return this.readVersion_851525209257136904L(input, thisVersion, superReaded);
      if(thisVersion == EXTERNALIZATION_VERSION_UID)
         return ((EPMAsStoredConfig) this).readVersion_851525209257136904L(input, thisVersion, superReaded);

      boolean oldVersion = this.readOldVersion(input, thisVersion, checkpoint, superReaded);
      if(input instanceof PDSObjectInput) EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
      return oldVersion;
   }
   
   boolean readOldVersion(ObjectInput input, long thisVersion, boolean checkpoint, boolean superReaded) throws IOException, ClassNotFoundException
   {
      // Every version reaching here is rejected; for example, a stream carrying version 7 produces
      // a message stating stream version 7 against local version -851525209257136904.
      throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + thisVersion + " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
   }
}
