package wt.change2;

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
 * Has no fields. The stream form is just the version long, and the PDS form reads and writes
 * nothing.
 */
public abstract class _WTVarianceTypeInfo implements ObjectMappable, Externalizable 
{ 
    static final long serialVersionUID = 1L;

    /**
     * Returns the conceptual class name, not instance data.
     */
    public String toString() {
        return getConceptualClassname();
    }

    public String getConceptualClassname() {
        return CLASSNAME;
    }

    /**
     * Looks up the metadata by conceptual class name, so an override of getConceptualClassname
     * changes which ClassInfo is returned.
     */
    public ClassInfo getClassInfo() throws WTIntrospectionException {
        return WTIntrospector.getClassInfo(getConceptualClassname());
    }

    public _WTVarianceTypeInfo() {
    }

    /**
     * This method writes an implementation of the java.io.Externalizable
     * interface for this Configurable Model.  It is called by the java.io
     * framework when this class needs to be persisted to a stream.
     **/
    public void writeExternal(ObjectOutput output)
            throws IOException {
        /** Record the externalization version UID. */
        output.writeLong(EXTERNALIZATION_VERSION_UID);
    }

    /**
     * This method reads an implementation of the java.io.Externalizable
     * interface for this Configurable Model.  It is called by the java.io
     * framework when this class needs to be accessed from a stream.
     **/
    public void readExternal(ObjectInput input)
            throws IOException, ClassNotFoundException {
        /** Delegate externalization to the proper method based on the 
            version of this class being read. */
        long externalizationUID = input.readLong();
        // The cast requires this to be a WTVarianceTypeInfo; the result of readVersion is
        // discarded.
        readVersion((WTVarianceTypeInfo) this, input,
                    externalizationUID, /* versionable */ false, /* old version */ false);
    }

    /**
     * This method writes an implementation of the PDS object 
     * serialization interface for this Configurable Model.
     **/
    public void writeExternal(PersistentStoreIfc output)
            throws SQLException, DatastoreException {
    }

    /**
     * This method reads an implementation of the PDS object 
     * serialization interface for this Configurable Model.
     **/
    public void readExternal(PersistentRetrieveIfc input)
            throws SQLException, DatastoreException {
    }

    /**
     * This method reads the implementation of the java.io.Externalizable
     * interface for this Configurable Model.  It is called by the java.io
     * framework when this class needs to be accessed from a stream.
     * <BR><BR><B>Supported API: false
     **/
    boolean readVersion957977401221134810L(ObjectInput input,
                                        long minorUID, boolean oldVersion)
            throws IOException, ClassNotFoundException {
        /** De-externalizing of ourselves was successful. */
        return true;
    }

    /**
     * This method reads the implementation of the java.io.Externalizable
     * interface for this Configurable Model.  It is called by the java.io
     * framework when this class needs to be accessed from a stream.
     * <BR><BR><B>Supported API: false
     **/
    protected boolean readVersion(WTVarianceTypeInfo thisObject, ObjectInput input,
                        long version, boolean versionable, boolean oldVersion)
            throws IOException, ClassNotFoundException {
        /** Delegate externalization to the corresponding method based
            upon the externalization version UID. */
        if (version == EXTERNALIZATION_VERSION_UID)
            return readVersion957977401221134810L(input, version, oldVersion);
        else {
            /** If this is a new externalization version, then delegate
                externalization to the previous externalization version. */
            boolean defaulted = readOldVersion(input, version, versionable, oldVersion);

            /** If in PDS context, then try to update blobbed object's that have changed. */
            if (input instanceof PDSObjectInput) {
                // Here readOldVersion always throws, so this runs only when a subclass overrides
                // readOldVersion and returns.
                EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
            }

            /** Return the result of reading the old version. */
            return defaulted;
        }
    }

    boolean readOldVersion(ObjectInput input, long version,
                        boolean versionable, boolean oldVersion)
            throws IOException, ClassNotFoundException {
        // Any stream version other than EXTERNALIZATION_VERSION_UID fails with
        // InvalidClassException, naming both values.
        throw new InvalidClassException(CLASSNAME,
            "Local class not compatible: stream classdesc externalizationVersionUID="
                + version + " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
    }

    /** This constant must be a stream-unique identifier used as the serialization version ID. */
    public static final long EXTERNALIZATION_VERSION_UID = 957977401221134810L;

    static final String RESOURCE = "wt.change2.change2Resource"; //NOCHECK
    /**
     * Names the concrete class, so toString and getClassInfo report WTVarianceTypeInfo and not
     * this base.
     */
    static final String CLASSNAME = WTVarianceTypeInfo.class.getName();
}
