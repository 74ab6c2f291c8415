/*
 * Abstract base of AdHocAclLink, which joins a PhaseTemplate (role A) to an AdHocAclSpec (role B).
 * It supplies typed role accessors, class identity and externalization. The link has no fields of
 * its own. A stream write emits one version tag ahead of ObjectToObjectLink's data, and datastore
 * reads and writes go straight to ObjectToObjectLink. readExternal reads the tag and passes it to
 * readVersion.
 */
package wt.lifecycle;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import wt.access.AdHocAclSpec;
import wt.fc.EvolvableHelper;
import wt.fc.ObjectToObjectLink;
import wt.introspection.ClassInfo;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.pds.PDSObjectInput;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTPropertyVetoException;
import wt.util.WTStringUtilities;

public abstract class _AdHocAclLink extends ObjectToObjectLink implements java.io.Externalizable
{
  /** The serialVersionUID */
   static final long serialVersionUID = 1;
  static final String RESOURCE = "wt.lifecycle.lifecycleResource";
  /**
   * Names the concrete AdHocAclLink, not this abstract base. As a result, the conceptual class
   * name, introspection and error messages all refer to the subclass.
   */
  static final String CLASSNAME = AdHocAclLink.class.getName();
  
  public static final String PHASE_TEMPLATE_ROLE = "thePhaseTemplate";
  public static final String ACL_SPEC_ROLE = "aclSpec";
  
    public PhaseTemplate getPhaseTemplate()
    {
        return (PhaseTemplate)getRoleAObject();
    }
        
    public void setPhaseTemplate( PhaseTemplate hArg ) throws WTPropertyVetoException
    {
        setRoleAObject( hArg );
    }
        
    public AdHocAclSpec getAclSpec()
    {
        return (AdHocAclSpec)getRoleBObject();
    }
        
    public void setAclSpec( AdHocAclSpec hArg ) throws WTPropertyVetoException
    {
        setRoleBObject( hArg );
    }
        
    public String getConceptualClassname(){ return CLASSNAME; }
        
    public ClassInfo getClassInfo() throws WTIntrospectionException
    {
        return WTIntrospector.getClassInfo(getConceptualClassname());
    }
        
    /**
     * If introspection fails, the fallback is WTStringUtilities.tail of the class name on '.', so
     * a type string is still returned.
     */
    public String getType()
    {        
        try 
 {
            return getClassInfo().getDisplayName();
        }
        catch (WTIntrospectionException e) 
 {
            return WTStringUtilities.tail(getConceptualClassname(), '.');
        }
    }
        
    public static final long EXTERNALIZATION_VERSION_UID = 2538346186404157511L;
    
    /**
     * The tag must come first because readExternal reads the long before anything else and uses it
     * to choose how to parse the rest.
     */
    public void writeExternal( ObjectOutput output ) throws IOException
    {
        output.writeLong( EXTERNALIZATION_VERSION_UID );
        super.writeExternal( output );
    }
    
    /**
     * Lets subclasses write ObjectToObjectLink's data without this class's tag. A subclass's own
     * super.writeExternal would reach the tagged method above instead.
     */
    protected void super_writeExternal_AdHocAclLink( ObjectOutput output ) throws IOException
    {
        super.writeExternal( output );
    }
    
    /**
     * Casts this to AdHocAclLink, so the instance must be of that class. readSupers and isLocal
     * start false, so the inherited part is read as well.
     */
    public void readExternal( ObjectInput input ) throws IOException, ClassNotFoundException
    {
        long version = input.readLong();
        readVersion( (AdHocAclLink)this, input, version, false, false );
    }
    
    protected void super_readExternal_AdHocAclLink( ObjectInput input ) throws IOException, ClassNotFoundException
    {
        super.readExternal( input );
    }
    
    /**
     * The database columns belong entirely to ObjectToObjectLink, because this link stores nothing
     * beyond its two roles.
     */
    public void writeExternal( PersistentStoreIfc store ) throws java.sql.SQLException,DatastoreException
    {
        super.writeExternal( store );
    }
    
    public void readExternal( PersistentRetrieveIfc retrieve ) throws java.sql.SQLException,DatastoreException
    {
        super.readExternal( retrieve );
    }
    
    /**
     * With no fields of its own, this reader only restores the inherited part, and skips even that
     * when isLocal is true.
     */
    boolean readVersion2538346186404157511L( ObjectInput input, long version, boolean isLocal ) throws IOException, ClassNotFoundException
    {
        if( !isLocal )
        {
            super.readExternal( input );
        }
        
        return true;
    }
        
    protected boolean readVersion( AdHocAclLink object, ObjectInput input, long version, boolean readSupers, boolean isLocal ) throws IOException, ClassNotFoundException 
    {
        if( version == EXTERNALIZATION_VERSION_UID )
        {
            return readVersion2538346186404157511L( input, version, isLocal );
        }
        else if( version == 2538346186404157511L )
        {
            return ((AdHocAclLink)this).readVersion2538346186404157511L( input, version, isLocal );
        }
        else
        {
            // In this class readOldVersion throws InvalidClassException. Any tag other than
            // EXTERNALIZATION_VERSION_UID therefore ends the read, unless readOldVersion is
            // overridden.
            boolean ret = readOldVersion( input, version, readSupers, isLocal );
            if( input instanceof PDSObjectInput )
            {
                EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
            }
            return ret;
        }
    }
    
    protected boolean super_readVersion_AdHocAclLink( _AdHocAclLink object, ObjectInput input, long version, boolean readSupers, boolean isLocal ) throws IOException, ClassNotFoundException
    {
        return super.readVersion( object, input, version, readSupers, isLocal );
    }
    
    boolean readOldVersion( ObjectInput input, long version, boolean readSupers, boolean isLocal ) throws IOException, ClassNotFoundException
    {
        throw new InvalidClassException( CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + version + " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID );
    }
}
