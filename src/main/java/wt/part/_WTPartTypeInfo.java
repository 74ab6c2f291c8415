package wt.part;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;

import wt.fc.EvolvableHelper;
import wt.fc.ObjectMappable;
import wt.introspection.ClassInfo;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.pds.PDSObjectInput;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;

/**
 * Conceptual classname is always WTPartTypeInfo, so toString and getClassInfo resolve to that name
 * even when called on a subclass instance.
 */
public abstract class _WTPartTypeInfo
   implements ObjectMappable, Externalizable    
{
   static final long serialVersionUID = 1;

   static final String RESOURCE = "wt.part.partResource";
   static final String CLASSNAME = WTPartTypeInfo.class.getName();



   /**
    * Returns the string representation of this object, which is its
    * conceptual classname.
    * @return a String representation of this object.
    */
   public String toString ()
   {
      return getConceptualClassname();
   }



   /**
    * Get the fully qualified classname for this class conceptual.
    * @return the fully qualified classname for this class conceptual.
    */
   public String getConceptualClassname ()
   {
      return CLASSNAME;
   }



   /**
    * Get the class information object for this instance.
    * @throws WTIntrospectionException if there is an error retrieving the
    * class information.
    */
   public ClassInfo getClassInfo ()
      throws WTIntrospectionException
   {
      return WTIntrospector.getClassInfo(getConceptualClassname());
   }



   /**
    * Every stream starts with this long and readExternal selects its reader by it, so changing it
    * makes all previously written streams unreadable through readOldVersion.
    */
   public static final long EXTERNALIZATION_VERSION_UID = 957977401221134810L;

   /**
    * Version 957977401221134810 write order
    */
   public void writeExternal (ObjectOutput output)
      throws IOException
   {
      // output version uid
      output.writeLong(EXTERNALIZATION_VERSION_UID);
   }



   /**
    * Reads the version uid and dispatches to the matching reader method.
    * @param input The ObjectInput to read from.
    */
   public void readExternal (ObjectInput input)
      throws IOException, ClassNotFoundException
   {
      long version = input.readLong();
      // The cast requires this object to be a WTPartTypeInfo; any other subclass fails here with
      // ClassCastException.
      readVersion((WTPartTypeInfo)this, input, version, false, false);
   }



   /**
    * Version 957977401221134810 write order
    */
   public void writeExternal (PersistentStoreIfc output)
      throws SQLException, DatastoreException
   {
   }



   /**
    * This version writes no fields after the uid, so there is nothing more to read.
    */
   boolean readVersion957977401221134810L (ObjectInput input, long version, boolean isSuper)
      throws IOException, ClassNotFoundException
   {
      return true;
   }



   protected boolean readVersion (WTPartTypeInfo thisObject, ObjectInput input, long version, boolean gotVersionAlready,
               boolean isSuper)
      throws IOException, ClassNotFoundException
   {
      if (version == EXTERNALIZATION_VERSION_UID)
      {
         return readVersion957977401221134810L(input, version, isSuper);
      }

      // Only a non-matching uid reaches here; as declared, readOldVersion always throws, so the
      // rewrite request runs only when an override returns.
      boolean success = readOldVersion(input, version, gotVersionAlready, isSuper);

      // objects read from an older blobbed version are rewritten in the current format
      if (input instanceof PDSObjectInput)
      {
         EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
      }
      return success;
   }



   boolean readOldVersion (ObjectInput input, long version, boolean gotVersionAlready, boolean isSuper)
      throws IOException, ClassNotFoundException
   {
      throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID="+version+" local class externalizationVersionUID="+EXTERNALIZATION_VERSION_UID);
   }



   /**
    * Version 957977401221134810 read order
    */
   public void readExternal (PersistentRetrieveIfc input)
      throws SQLException, DatastoreException
   {
   }
}
