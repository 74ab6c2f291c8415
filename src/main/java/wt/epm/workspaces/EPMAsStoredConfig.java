/*
 * Holds an as-stored configuration whose one declared property is its configuration type, plus the
 * dirty flag, lock and persist info it inherits. Instances come from the static factory. A stream
 * reader for the one declared externalization version restores those fields.
 */
package wt.epm.workspaces;

import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;

import java.io.IOException;
import java.io.ObjectInput;

import wt.fc.EnumeratedTypeUtil;
import wt.fc.InvalidAttributeException;
import wt.fc.PersistInfo;
import wt.locks.Lock;
import wt.util.WTException;
import wt.util.WTInvalidParameterException;
import wt.vc.baseline.NonStrictBaseline;

@GenAsPersistable(interfaces={NonStrictBaseline.class}, versions={-851525209257136904L}, properties={
   @GeneratedProperty(name="configurationType", type = wt.epm.workspaces.EPMConfigurationType.class)
})
public class EPMAsStoredConfig extends _EPMAsStoredConfig
{
   static final long serialVersionUID = 1;
   
   // Creates an instance and runs initialize, which here adds no state.
   public static EPMAsStoredConfig newEPMAsStoredConfig() throws WTException
   {
      EPMAsStoredConfig instance = new EPMAsStoredConfig();
      instance.initialize();
      return instance;
   }
   protected void initialize() throws WTException
   {
   }
   public String getIdentity() {
      return null;
   }
   public String getType() {
      return null;
   }
   public void checkAttributes() throws InvalidAttributeException {
   }
   
   // Overrides the base reader, so readVersion dispatches here for instances of this class; fields
   // come back in the order writeExternal wrote them, and a type string rejected by the generic
   // enum lookup is resolved through EPMConfigurationType instead.
   @Override
   boolean readVersion_851525209257136904L(ObjectInput input, long thisVersion, boolean superReaded) throws IOException, ClassNotFoundException {
      String enumStrVal_configurationType = (String) input.readObject();
      try{
         configurationType = (EPMConfigurationType) EnumeratedTypeUtil.toEnumeratedType(enumStrVal_configurationType);
      }catch (WTInvalidParameterException ex) {
         configurationType = EPMConfigurationType.toEPMConfigurationType(enumStrVal_configurationType);
      }
      
      dirty = input.readBoolean();
      lock = (Lock) input.readObject();
      thePersistInfo = (PersistInfo) input.readObject();
      
      return true;
   }
}
