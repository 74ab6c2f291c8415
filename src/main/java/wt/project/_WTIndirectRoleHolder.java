/*
 * Adds a role-to-role table to the inherited actor role holder state and carries it through two
 * persistence paths: Java externalization and a keyed datastore store and retrieve. The
 * externalized form is a version long, then the superclass fields, then the table object.
 * readExternal reads the long and passes it to readVersion, which reads the current version
 * directly and sends any other value to readOldVersion, which throws here. The datastore form
 * writes superclass columns first, then the table under the key "roleRoleMap", and reads them back
 * in the same order.
 */
package wt.project;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;

import wt.fc.EvolvableHelper;
import wt.introspection.ClassInfo;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.pds.PDSObjectInput;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTPropertyVetoException;
import wt.util.WTStringUtilities;

public abstract class _WTIndirectRoleHolder
   extends WTActorRoleHolder
   implements IndirectRoleHolder, Externalizable    
{
   static final long serialVersionUID = 1;

   static final String RESOURCE = "wt.project.projectResource";
   static final String CLASSNAME = WTIndirectRoleHolder.class.getName();



   /**
    * Package-visible and written after the superclass state in both persistence forms; null passes
    * the setter's validation hook here.
    */
   RoleRoleTable roleRoleMap;

   public RoleRoleTable getRoleRoleMap () {
      return roleRoleMap;
   }



   public void setRoleRoleMap (RoleRoleTable newRoleRoleMap)
      throws WTPropertyVetoException
   {
      // Validation runs before assignment, so a veto thrown from the hook leaves the previous
      // table in place.
      roleRoleMapValidate(newRoleRoleMap);
      roleRoleMap = newRoleRoleMap;
   }



   void roleRoleMapValidate (RoleRoleTable value)
      throws WTPropertyVetoException
   {
   }



   public String getConceptualClassname ()
   {
      return CLASSNAME;
   }



   public ClassInfo getClassInfo ()
      throws WTIntrospectionException
   {
      return WTIntrospector.getClassInfo(getConceptualClassname());
   }



   public String getType ()
   {
      try
      {
         return getClassInfo().getDisplayName();
      }
      catch (WTIntrospectionException e)
      {
         // If introspection fails, the text after the last '.' of the classname is used, e.g.
         // "wt.project.WTIndirectRoleHolder" yields "WTIndirectRoleHolder".
         return WTStringUtilities.tail(getConceptualClassname(),'.');
      }
   }



   public static final long EXTERNALIZATION_VERSION_UID = 7618090902256897062L;

   /**
    * Version 7618090902256897062 write order
    */
   public void writeExternal (ObjectOutput output)
      throws IOException
   {
      // output version uid
      output.writeLong(EXTERNALIZATION_VERSION_UID);
      // Superclass state must be written before the table, because readVersion7618090902256897062L
      // reads it back in that order.
      super.writeExternal(output);
      output.writeObject(roleRoleMap);
   }



   protected void super_writeExternal_WTIndirectRoleHolder(ObjectOutput output)
      throws IOException
   {
      super.writeExternal(output);
   }



   /**
    * Reads the version uid and dispatches to the matching reader method.
    * @param input The ObjectInput to read from.
    */
   public void readExternal (ObjectInput input)
      throws IOException, ClassNotFoundException
   {
      long version = input.readLong();
      // Passing false for superCalled makes the version reader consume the superclass fields from
      // the stream itself.
      readVersion((WTIndirectRoleHolder)this, input, version, false, false);
   }



   protected void super_readExternal_WTIndirectRoleHolder(ObjectInput input)
      throws IOException, ClassNotFoundException
   {
      super.readExternal(input);
   }



   /**
    * Version 7618090902256897062 write order
    */
   public void writeExternal (PersistentStoreIfc output)
      throws SQLException, DatastoreException
   {
      super.writeExternal(output);
      // This key must match the one read in readExternal(PersistentRetrieveIfc), or the table
      // comes back unset.
      output.setObject("roleRoleMap", roleRoleMap);
   }



   boolean readVersion7618090902256897062L (ObjectInput input, long version, boolean superCalled)
      throws IOException, ClassNotFoundException
   {
      // When the caller has already read the superclass state, reading it again would consume the
      // table's bytes as superclass fields.
      if (!superCalled) {
         super.readExternal(input);
      }
      roleRoleMap = (RoleRoleTable)input.readObject();
      return true;
   }



   protected boolean readVersion (WTIndirectRoleHolder thisObject, ObjectInput input, long version, boolean gotVersionAlready,
               boolean superCalled)
      throws IOException, ClassNotFoundException
   {
      if (version == EXTERNALIZATION_VERSION_UID)
      {
         return readVersion7618090902256897062L(input, version, superCalled);
      }
      if (version == EXTERNALIZATION_VERSION_UID)
      {
         return ((WTIndirectRoleHolder)this).readVersion7618090902256897062L(input, version, superCalled);
      }

      // The rewrite request below is reached only if readOldVersion returns rather than throws.
      boolean success = readOldVersion(input, version, gotVersionAlready, superCalled);

      // objects read from an older blobbed version are rewritten in the current format
      if (input instanceof PDSObjectInput)
      {
         EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
      }
      return success;
   }



   protected boolean super_readVersion_WTIndirectRoleHolder(_WTIndirectRoleHolder thisObject, ObjectInput input, long version, boolean gotVersionAlready,
               boolean superCalled)
      throws IOException, ClassNotFoundException
   {
      return super.readVersion(thisObject, input, version, gotVersionAlready, superCalled);
   }



   boolean readOldVersion (ObjectInput input, long version, boolean gotVersionAlready, boolean superCalled)
      throws IOException, ClassNotFoundException
   {
      // The message reports both the stream's version and the local version so a mismatch can be
      // traced.
      throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID="+version+" local class externalizationVersionUID="+EXTERNALIZATION_VERSION_UID);
   }



   /**
    * Version 7618090902256897062 read order
    */
   public void readExternal (PersistentRetrieveIfc input)
      throws SQLException, DatastoreException
   {
      // Superclass columns are restored first, mirroring the store order in
      // writeExternal(PersistentStoreIfc).
      super.readExternal(input);
      roleRoleMap = (RoleRoleTable)input.getObject("roleRoleMap");
   }
}
