/*
 * Defines a persistable master object that implements Mastered and uses basic externalizable
 * serialization, created through a factory that constructs and then initializes it. Initialization
 * and attribute checks do nothing here, and identity is reported as null.
 */
package wt.access;

import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.Serialization;

import wt.fc.InvalidAttributeException;
import wt.util.WTException;
import wt.vc.Mastered;

@GenAsPersistable(interfaces = {Mastered.class}, serializable = Serialization.EXTERNALIZABLE_BASIC)
public class AccessControlSurrogateMaster extends _AccessControlSurrogateMaster
{
	static final long serialVersionUID = 1;


    public static AccessControlSurrogateMaster newAccessControlSurrogateMaster() throws WTException
	{
        AccessControlSurrogateMaster instance = new AccessControlSurrogateMaster();
        instance.initialize();
        return instance;
    }


    protected void initialize() throws WTException
	{
    }


    // Overrides the inherited check with an empty body, so this class's own code never raises
    // InvalidAttributeException.
    @Override
    public void checkAttributes() throws InvalidAttributeException
	{
    }


    @Override
    public String getIdentity()
	{
        // Callers get null rather than an identity string, so code that displays or compares
        // identities must handle null.
        return null;
    }
    
}
