/*
 * Adds a performer reference to a workflow activity that also acts as a requester, and carries
 * that reference through two serialization paths. Stream externalization writes a version number
 * first, then the superclass state, then performerRef. readExternal reads the number back and
 * readVersion dispatches on it, so the read order must mirror writeExternal exactly. Database
 * persistence stores and restores performerRef under the column name "performerRef", after the
 * superclass columns. Any stream version other than EXTERNALIZATION_VERSION_UID goes to
 * readOldVersion, which here throws InvalidClassException.
 */
package wt.workflow.engine;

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
import wt.util.WTStringUtilities;

public abstract class _WfRequesterActivity extends WfActivity implements WfRequester, Externalizable
{

    static final long serialVersionUID = 1L;
    static final String RESOURCE = "wt.workflow.engine.engineResource";
    /**
     * The fully qualified name of this class.
     **/
    static final String CLASSNAME = WfRequesterActivity.class.getName();
    /**
     * Reference to the container that performs this activity; it is null on a new instance until
     * it is set or read back, and both externalization paths write it as it is.
     */
    WfContainerReference performerRef;

    public WfContainerReference getPerformerRef()
    {
        return performerRef;
    }

    public void setPerformerRef(WfContainerReference performerRef)
    {
        this.performerRef = performerRef;
    }

    /**
     * Returns CLASSNAME, the name of the concrete WfRequesterActivity rather than this abstract
     * class, so that introspection and getType describe the concrete type.
     */
    public String getConceptualClassname()
    {
        return CLASSNAME;
    }

    public ClassInfo getClassInfo() throws WTIntrospectionException
    {
        return WTIntrospector.getClassInfo(getConceptualClassname());
    }

    /**
     * If introspection fails, this falls back to WTStringUtilities.tail of the class name on '.',
     * so a type name is still returned.
     */
    public String getType()
    {
        try
        {
            return getClassInfo().getDisplayName();
        }
        catch (WTIntrospectionException wte)
        {
            return WTStringUtilities.tail(getConceptualClassname(), '.');
        }
    }

    /**
     * Written as the first long of the stream form; readVersion compares the incoming value
     * against it to choose the reader.
     */
    public static final long EXTERNALIZATION_VERSION_UID = 9185927545572799892L;

    /**
     * @exclude
     **/
    public void writeExternal(ObjectOutput output) throws IOException
    {
        // The version has to come before the superclass data because readExternal consumes it
        // before anything else.
        output.writeLong(EXTERNALIZATION_VERSION_UID);
        super.writeExternal(output);
        output.writeObject(performerRef);
    }

    /**
     * Lets subclasses call the superclass writer directly, without the version number and
     * performerRef written at this level.
     */
    protected void super_writeExternal_WfRequesterActivity(ObjectOutput output) throws IOException
    {
        super.writeExternal(output);
    }

    /**
     * @exclude
     **/
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException
    {
        long version = input.readLong();
        // The two false flags mark a plain stream read that is neither a system sentinel nor a
        // database object, so the superclass state is also read from the stream.
        readVersion((WfRequesterActivity) this, input, version, false, false);
    }

    protected void super_readExternal_WfRequesterActivity(ObjectInput input) throws IOException, ClassNotFoundException
    {
        super.readExternal(input);
    }

    /**
     * @exclude
     **/
    public void writeExternal(PersistentStoreIfc output) throws SQLException, DatastoreException
    {
        super.writeExternal(output);
        output.writeObject("performerRef", performerRef, WfContainerReference.class, false);
    }

    /**
     * @exclude
     **/
    public void readExternal(PersistentRetrieveIfc input) throws SQLException, DatastoreException
    {
        super.readExternal(input);
        performerRef = (WfContainerReference) input.readObject("performerRef", performerRef, WfContainerReference.class, false);
    }

    /**
     * Reader for the current stream layout. When databaseObject is true the superclass state is
     * taken as already loaded, so only performerRef is read from the stream.
     */
    boolean readVersion9185927545572799892L(ObjectInput input, long version, boolean databaseObject) throws IOException, ClassNotFoundException
    {
        if (!databaseObject)
            super.readExternal(input);
        performerRef = (WfContainerReference) input.readObject();
        return true;
    }

    protected boolean readVersion(WfRequesterActivity object, ObjectInput input, long version, boolean systemSentinelObject, boolean databaseObject)
            throws IOException, ClassNotFoundException
    {
        // A matching version is read with the current layout and no rewrite is requested.
        if ((version == EXTERNALIZATION_VERSION_UID) || (version == EXTERNALIZATION_VERSION_UID))
            return readVersion9185927545572799892L(input, version, databaseObject);
        // any other stream version is handled as an old version
        boolean didIt = readOldVersion(input, version, systemSentinelObject, databaseObject);
        // When the input is a PDS blob stream and an older layout was handled, a rewrite of the
        // stored blob is requested.
        if (input instanceof PDSObjectInput)
            EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
        return didIt;
    }

    /**
     * Exposes the superclass's version dispatch to subclasses that need to go around this class's
     * override.
     */
    protected boolean super_readVersion_WfRequesterActivity(_WfRequesterActivity object, ObjectInput input, long version, boolean systemSentinelObject,
            boolean databaseObject) throws IOException, ClassNotFoundException
    {
        return super.readVersion(object, input, version, systemSentinelObject, databaseObject);
    }

    boolean readOldVersion(ObjectInput input, long oldexternalizationversionUID, boolean systemSentinelObject, boolean databaseObject)
            throws IOException, ClassNotFoundException
    {
        // Rejects every non-current stream version and reports both the stream's version number
        // and this class's.
        throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + oldexternalizationversionUID
                + " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
    }
}
