/*
 * Models one checkpoint iteration that is tied to its own master object. Creating one through the
 * static factory runs initialize, which builds a fresh master by reflection and stores a reference
 * to it, so each new checkpoint starts with its required master set. The associated workspace is
 * found by navigating the WorkspaceCheckpoint link. A version-specific reader restores the stored
 * fields from a stream.
 */
package wt.epm.workspaces;

import com.lorlevik.windchill.annotations.metadata.ForeignKeyRole;
import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedForeignKey;
import com.lorlevik.windchill.annotations.metadata.MyRole;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;
import com.lorlevik.windchill.annotations.metadata.SupportedAPI;

import java.io.IOException;
import java.io.ObjectInput;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import wt.epm.interfaces.Trackable;
import wt.fc.ObjectReference;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.fc.WTObject;
import wt.introspection.WTIntrospector;
import wt.locks.Lock;
import wt.pds.PDSObjectInput;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.util.WTStringUtilities;
import wt.vc.ControlBranch;
import wt.vc.Iterated;
import wt.vc.IterationInfo;
import wt.vc.Mastered;
import wt.vc.baseline.NonStrictBaseline;

@GenAsPersistable(superClass = WTObject.class, interfaces = {Iterated.class, NonStrictBaseline.class, Trackable.class},
   versions = {-700019166981490459L},
   foreignKeys = {
   @GeneratedForeignKey(
      foreignKeyRole = @ForeignKeyRole(name = "master", type = EPMCheckpointMaster.class, supportedAPI = SupportedAPI.PUBLIC, cascade = false, constraints = @PropertyConstraints(required = true)), 
      myRole = @MyRole(name = "iteration", supportedAPI = SupportedAPI.PRIVATE, cascade = false)
   )
})

public class EPMCheckpoint extends _EPMCheckpoint
{
   static final long serialVersionUID = 1;
   
   // The master class comes from introspecting the master role, not from a fixed type, and it must
   // expose a public static no-argument factory named new plus its simple class name; every
   // reflective failure is rethrown wrapped in a WTException.
   protected void initialize() throws WTException
   {
      super.initialize();
      
      Class masteredClass = WTIntrospector.getClassInfo(this.getClass()).getOtherSideRole("master").getValidClass();
      
      Method factory = null;
      try
      {
         // For a master class wt.epm.workspaces.EPMCheckpointMaster the tail after the last dot is
         // EPMCheckpointMaster, so the method looked up is newEPMCheckpointMaster; the null
         // parameter array means no parameters.
         factory = masteredClass.getMethod("new" + WTStringUtilities.tail(masteredClass.getName(), '.'), (Class[]) null);
      }
      catch (NoSuchMethodException e)
      {
         throw new WTException(e);
      }
      catch (SecurityException e)
      {
         throw new WTException(e);
      }
      
      Mastered mastered = null;
      
      try
      {
         // A null receiver works because the factory is static; an exception thrown inside the
         // factory arrives here wrapped in an InvocationTargetException.
         mastered = (Mastered) factory.invoke(null, (Object[]) null);
      }
      catch (IllegalAccessException e)
      {
         throw new WTException(e);
      }
      catch (IllegalArgumentException e)
      {
         throw new WTException(e);
      }
      catch (InvocationTargetException e)
      {
         throw new WTException(e);
      }
      
      // set the Master property
      try
      {
         this.setMasterReference(ObjectReference.newObjectReference(mastered));
      }
      catch (WTPropertyVetoException e)
      {
         throw new WTException(e);
      }
   }
   
   public EPMWorkspace getAssociatedWorkspace() throws WTException
   {
      EPMWorkspace result = null;
      // Only the first object on the workspace side of the link is returned, or null when no link
      // exists.
      QueryResult queryResult = PersistenceHelper.manager.navigate(this, "workspace", WorkspaceCheckpoint.class);
      if(queryResult.hasMoreElements())
      {
         result = (EPMWorkspace) queryResult.nextElement();
      }
      
      return result;
   }
   
   public static EPMCheckpoint newEPMCheckpoint() throws WTException
   {
      EPMCheckpoint instance = new EPMCheckpoint();
      instance.initialize();
      return instance;
   }
   
   // Superclass fields are read first unless the caller has read them. The order of the reads
   // below must match the write order.
   boolean readVersion_700019166981490459L(ObjectInput input, long thisVersion, boolean superReaded) throws IOException, ClassNotFoundException {
      if(!superReaded)
         super_readExternal_EPMCheckpoint(input);
      
      dirty = input.readBoolean();
      iterationInfo = (IterationInfo) input.readObject();
      lock = (Lock) input.readObject();
      masterReference = (ObjectReference) input.readObject();
      // The control branch is read only from non-PDS streams; for a PDS input the field keeps its
      // current value.
      if (!(input instanceof PDSObjectInput)) {
         controlBranch = (ControlBranch) input.readObject();
      }
      
      return true;
   }
}
