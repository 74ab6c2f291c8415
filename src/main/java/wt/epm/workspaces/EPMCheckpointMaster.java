/*
 * Master object for checkpoint iterations: the static factory creates and initializes an instance,
 * which here adds no state, and a reader for the one declared externalization version restores the
 * series and then the persist info from a stream.
 */
package wt.epm.workspaces;

import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;

import java.io.IOException;
import java.io.ObjectInput;

import wt.fc.InvalidAttributeException;
import wt.fc.PersistInfo;
import wt.util.WTException;
import wt.vc.Mastered;

@GenAsPersistable(interfaces = Mastered.class, versions = {-5795310297908580707L})
public class EPMCheckpointMaster extends _EPMCheckpointMaster
{
   static final long serialVersionUID = 1;
   
   public static EPMCheckpointMaster newEPMCheckpointMaster() throws WTException
   {
      EPMCheckpointMaster instance = new EPMCheckpointMaster();
      instance.initialize();
      return instance;
   }
   
   protected void initialize() throws WTException
   {
   }
   
   public String getIdentity()
   {
      return null;
   }
   
   public String getType()
   {
      return null;
   }
   
   public void checkAttributes() throws InvalidAttributeException 
   {
   }
   
   // Reads series before persist info; changing this order breaks reading streams laid out that
   // way.
   boolean readVersion_5795310297908580707L(ObjectInput input, long thisVersion, boolean superReaded) throws IOException, ClassNotFoundException 
   {
      series = (String) input.readObject();
      thePersistInfo = (PersistInfo) input.readObject();
      return true;
   }
}
