/*
 * Holds a serializable rolePermissions value on a WTObject and moves it through two channels: Java
 * externalization and the datastore's persistent store interfaces. Externalized streams begin with
 * EXTERNALIZATION_VERSION_UID, then the superclass state, then rolePermissions; readExternal reads
 * that long first and hands off to readVersion, which picks the matching reader or falls to
 * readOldVersion. Datastore writes and reads handle the superclass first, then store or load
 * rolePermissions as an inline blob under the ROLE_PERMISSIONS name. Type metadata comes from
 * WTIntrospector keyed by the AdHocAclSpec class name.
 */
package wt.access;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.sql.SQLException;

import wt.fc.EvolvableHelper;
import wt.fc.WTObject;
import wt.introspection.ClassInfo;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.pds.PDSObjectInput;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTStringUtilities;

public abstract class _AdHocAclSpec extends WTObject implements Externalizable
{
	static final long serialVersionUID = 1;
	static final String RESOURCE = "wt.access.accessResource";
	/**
	 * CLASSNAME names the concrete AdHocAclSpec subclass, not this abstract class, so
	 * introspection and error messages report that name.
	 */
	static final String CLASSNAME = AdHocAclSpec.class.getName();

	public static final String ROLE_PERMISSIONS = "rolePermissions";
	Serializable rolePermissions;
	/**
	 * @return a String containing the fully qualified classname of this persistent class
	 * */
	public String getConceptualClassname()
	{
		return CLASSNAME;
	}

	/**
	 * @return the ClassInfo object for this class from the Type and Attribute Management Service
	 * @exception WTIntrospectionException thrown by the Type and Attribute Management Service
	 **/
	public ClassInfo getClassInfo()
		throws WTIntrospectionException
	{
		return WTIntrospector.getClassInfo(getConceptualClassname());
	}


	/**
	 * @return the display name of this class from the Type and Attribute Management Service
	 **/
	public String getType()
	{
		try
		{
			return getClassInfo().getDisplayName();
		}
		catch (WTIntrospectionException ex)
		{
			// Falls back to the tail of the class name split on '.', so getType returns a name
			// even when introspection fails.
			return WTStringUtilities.tail(getConceptualClassname(),'.');
		}
	}

	public static final long EXTERNALIZATION_VERSION_UID = 2616356170591962670L;

	public void writeExternal( ObjectOutput output ) throws IOException
	{
	        // The version long must be written first, because readExternal reads it before
	        // anything else to choose the reader.
	        output.writeLong( EXTERNALIZATION_VERSION_UID );

	        super.writeExternal( output );
		output.writeObject(rolePermissions);
	}



	/**
	 * Lets subclasses write the WTObject state alone, without this class's version header or
	 * rolePermissions.
	 */
	protected void super_writeExternal_AdHocAclSpec( ObjectOutput output )
		throws IOException
	{
	    super.writeExternal( output );
	}

	public void readExternal( ObjectInput input )
		throws IOException, ClassNotFoundException
	{
	        final long exterVersion = input.readLong();
		// The cast requires this to be an AdHocAclSpec; readDataOnly false makes the reader
		// restore superclass state as well.
		readVersion( (AdHocAclSpec) this, input, exterVersion, false, false );
	}

	protected void super_readExternal_AdHocAclSpec( ObjectInput input )
		throws IOException, ClassNotFoundException

	{
		super.readExternal(input);
	}

	public void writeExternal( PersistentStoreIfc output ) throws SQLException, DatastoreException
	{
	    	super.writeExternal(output);
		// readExternal(PersistentRetrieveIfc) must use the same attribute and column names to read
		// the value back.
		output.setInlineObject(ROLE_PERMISSIONS, "blob$rolePermissions", rolePermissions);
	}

	public void readExternal( PersistentRetrieveIfc input ) throws SQLException, DatastoreException
	{
    		super.readExternal(input);
    		rolePermissions= (Serializable) input.getInlineObject(ROLE_PERMISSIONS, "blob$rolePermissions");
	}

	boolean readVersion2616356170591962670L( ObjectInput input, long exterVersion, boolean readDataOnly )
			throws IOException, ClassNotFoundException
	{
	        // With readDataOnly true the superclass fields are skipped, so the stream must be
	        // positioned at rolePermissions.
	        if ( ! readDataOnly )
	        {
	            super.readExternal( input );
	        }
        		rolePermissions=(Serializable)input.readObject();
        		return true;
	}

   	protected boolean readVersion( AdHocAclSpec readInstance, ObjectInput input, long exterVersion, boolean skipHeader, boolean readDataOnly )
   		throws IOException, ClassNotFoundException
   	{
		if ( exterVersion == EXTERNALIZATION_VERSION_UID )
		{
			return readVersion2616356170591962670L( input, exterVersion, readDataOnly );
		}
		if ( exterVersion == EXTERNALIZATION_VERSION_UID )
		{
			return ((AdHocAclSpec) this).readVersion2616356170591962670L( input, exterVersion, readDataOnly );
		}
		// Any other version goes to readOldVersion, which in this class throws
		// InvalidClassException, so the lines after it run only when a subclass overrides it.
		final boolean success = readOldVersion( input, exterVersion, skipHeader, readDataOnly );
		// an object read from the datastore in an old format gets rewritten in the current one
		if ( input instanceof PDSObjectInput )
		{
			EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
		}
		return success;
	}

	protected boolean super_readVersion_AdHocAclSpec( _AdHocAclSpec readInstance, ObjectInput input, long exterVersion, boolean skipHeader, boolean readDataOnly )
		throws IOException, ClassNotFoundException
	{
			return super.readVersion( readInstance, input, exterVersion, skipHeader, readDataOnly );
	}

	boolean readOldVersion( ObjectInput input, long exterVersion, boolean dataOnly, boolean readDataOnly )
		throws IOException, ClassNotFoundException
	{
		// For a stream version of 5 the message reads "stream classdesc
		// externalizationVersionUID=5 local class externalizationVersionUID=2616356170591962670".
		throw new InvalidClassException
		( CLASSNAME,
			"Local class not compatible: stream classdesc externalizationVersionUID=" + exterVersion +
			" local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID
		);
	}

}
