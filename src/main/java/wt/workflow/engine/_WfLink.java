package wt.workflow.engine;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;

import wt.fc.EvolvableHelper;
import wt.fc.ObjectReference;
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
import wt.workflow.definer.EventActionTable;

/** 
 * A WfLink represents a connection between two objects in the activity graph. 
 * <br><br> 
 * The following table explains the WfLink parameters
 * <br>
 * <table>
 * <tr><td> Name </td><td> Type </td><td> Description </td><td> Getter/Setter Methods </td></tr>
 * <tr><td> eventActionMap </td><td> EventActionTable </td><td> Points to the table that maps events with actions.
 * </td><td> {@link #setEventActionMap(EventActionTable)}, {@link #getEventActionMap()} </td></tr> 
 * <tr><td> template </td><td> ObjectReference </td><td> Points to the template associated with this WfLink.
 * </td><td> {@link #setTemplate(ObjectReference)}, {@link #getTemplate()} </td></tr> 
 * <tr><td> backLoop </td><td> boolean </td><td> Marks this WfLink as a back loop.
 * </td><td> {@link #setBackLoop(boolean)}, {@link #isBackLoop()} </td></tr> 
 * </table>
 * <br>
 * Non-persistent attributes of the class:
 * <br>
 * <table>
 * <tr><td> RESOURCE </td><td> Resource bundle in which resources are defined
 * <tr><td> CLASSNAME </td><td> Fully qualified name of the class
 * </table>
 * 
 */

public abstract class _WfLink extends ObjectToObjectLink implements Externalizable
{

    /**
     * Java serialization version of this class. The format written by writeExternal is versioned
     * separately by EXTERNALIZATION_VERSION_UID.
     */
    static final long serialVersionUID = 1L;
    static final String RESOURCE = "wt.workflow.engine.engineResource";
    /**
     * The fully qualified name of this class.
     **/
    static final String CLASSNAME = WfLink.class.getName();
    /**
     * Name of the eventActionMap variable within this class.
     * @included
     **/
    public static final String EVENT_ACTION_MAP = "eventActionMap";
    static int EVENT_ACTION_MAP_UPPER_LIMIT = -1;
    /**
     * Table mapping events to actions for this WfLink object.
     **/
    EventActionTable eventActionMap;
    /**
     * Name of the template variable within this class.
     * @included
     **/
    public static final String TEMPLATE = "template";
    /**
     *  Points to the template associated with this WfLink.
     **/
    ObjectReference template;
    /**
     * Name of the backLoop variable within this class.
     * @included
     **/
    public static final String BACK_LOOP = "backLoop";
    /**
     * Marks this WfLink as a back loop.
     **/
    boolean backLoop;

    /**
     * Returns the map as last set or read; it may be null after a stream read, but never after a
     * datastore read.
     */
    public EventActionTable getEventActionMap()
    {
        return eventActionMap;
    }

    public void setEventActionMap(EventActionTable eventActionMap)
    {
        this.eventActionMap = eventActionMap;
    }

    public ObjectReference getTemplate()
    {
        return template;
    }

    /**
     * Protected, so only subclasses and this package can repoint the template.
     */
    protected void setTemplate(ObjectReference template)
    {
        this.template = template;
    }

    public boolean isBackLoop()
    {
        return backLoop;
    }

    /**
     * The validator runs before the assignment, so a veto leaves the current value unchanged.
     */
    public void setBackLoop(boolean backLoop) throws WTPropertyVetoException
    {
        backLoopValidate(backLoop);
        this.backLoop = backLoop;
    }

    /**
     * Validation hook for setBackLoop. It is empty here, so every value is accepted unless a
     * subclass overrides it.
     */
    void backLoopValidate(boolean backLoop) throws WTPropertyVetoException
    {
    }

    public String getConceptualClassname()
    {
        return CLASSNAME;
    }

    public ClassInfo getClassInfo() throws WTIntrospectionException
    {
        return WTIntrospector.getClassInfo(getConceptualClassname());
    }

    public String getType()
    {
        try
        {
            // This falls back to the class name tail when introspection fails, so getType does not
            // throw.
            return getClassInfo().getDisplayName();
        }
        catch (WTIntrospectionException wte)
        {
            return WTStringUtilities.tail(getConceptualClassname(), '.');
        }
    }

    public static final long EXTERNALIZATION_VERSION_UID = 389756793968157513L;

    /**
     * @exclude
     **/
    public void writeExternal(ObjectOutput output) throws IOException
    {
        // The version id comes first so readExternal can pick the matching reader before touching
        // any field. The order after it (superclass fields, backLoop, eventActionMap, template)
        // must match readVersion389756793968157513L exactly.
        output.writeLong(EXTERNALIZATION_VERSION_UID);
        super.writeExternal(output);
        output.writeBoolean(backLoop);
        output.writeObject(eventActionMap);
        output.writeObject(template);
    }

    /**
     * Exposes the superclass stream write so subclasses that override writeExternal can still
     * reach it.
     */
    protected void super_writeExternal_WfLink(ObjectOutput output) throws IOException
    {
        super.writeExternal(output);
    }

    /**
     * @exclude
     **/
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException
    {
        long version = input.readLong();
        // Both flags are false, so the superclass part is read from this stream as well.
        readVersion((WfLink) this, input, version, false, false);
    }

    protected void super_readExternal_WfLink(ObjectInput input) throws IOException, ClassNotFoundException
    {
        super.readExternal(input);
    }

    /**
     * @exclude
     **/
    public void writeExternal(PersistentStoreIfc output) throws SQLException, DatastoreException
    {
        super.writeExternal(output);
        output.setBoolean(BACK_LOOP, backLoop);
        // The map is stored as its flat string form, and a null map is stored as a null column.
        output.setString(EVENT_ACTION_MAP, (eventActionMap == null) ? null : eventActionMap.toString());
        output.writeObject(TEMPLATE, template, ObjectReference.class, true);
    }

    /**
     * @exclude
     **/
    public void readExternal(PersistentRetrieveIfc input) throws SQLException, DatastoreException
    {
        super.readExternal(input);
        backLoop = input.getBoolean(BACK_LOOP);
        String flatEventActionMap = input.getString(EVENT_ACTION_MAP);
        // The table is rebuilt even from a null column, so after a datastore read eventActionMap
        // is never null.
        eventActionMap = new EventActionTable(flatEventActionMap);
        template = (ObjectReference) input.readObject(TEMPLATE, template, ObjectReference.class, true);
    }

    boolean readVersion389756793968157513L(ObjectInput input, long version, boolean databaseObject) throws IOException, ClassNotFoundException
    {
        // When databaseObject is true, the superclass fields are not taken from this stream.
        if (!databaseObject)
            super.readExternal(input);
        // Fields are read in the order writeExternal wrote them.
        backLoop = input.readBoolean();
        eventActionMap = (EventActionTable) input.readObject();
        template = (ObjectReference) input.readObject();
        return true;
    }

    protected boolean readVersion(WfLink object, ObjectInput input, long version, boolean systemSentinelObject, boolean databaseObject)
            throws IOException, ClassNotFoundException
    {
        // Only the current version id is read directly. Any other id goes to readOldVersion, which
        // in this class always throws InvalidClassException, so the rewrite request below is
        // reached only through a subclass override.
        if ((version == EXTERNALIZATION_VERSION_UID) || (version == EXTERNALIZATION_VERSION_UID))
            return readVersion389756793968157513L(input, version, databaseObject);
        // any other stream version is handled as an old version
        boolean didIt = readOldVersion(input, version, systemSentinelObject, databaseObject);
        // After an older layout has been read from a persistence stream, the stored object is
        // flagged to be rewritten in the current layout.
        if (input instanceof PDSObjectInput)
            EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
        return didIt;
    }

    protected boolean super_readVersion_WfLink(_WfLink object, ObjectInput input, long version, boolean systemSentinelObject, boolean databaseObject)
            throws IOException, ClassNotFoundException
    {
        return super.readVersion(object, input, version, systemSentinelObject, databaseObject);
    }

    /**
     * Every unknown stream version is rejected here, and the message reports both the stream id
     * and the local id.
     */
    boolean readOldVersion(ObjectInput input, long oldexternalizationversionUID, boolean systemSentinelObject, boolean databaseObject)
            throws IOException, ClassNotFoundException
    {
        throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + oldexternalizationversionUID
                + " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
    }
}
