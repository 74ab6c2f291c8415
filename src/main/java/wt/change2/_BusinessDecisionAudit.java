package wt.change2;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;

import wt.fc.EnumeratedType;
import wt.fc.EnumeratedTypeUtil;
import wt.fc.EvolvableHelper;
import wt.introspection.ClassInfo;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.org.WTPrincipalReference;
import wt.pds.PDSObjectInput;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;

/**
 * Stream and PDS forms both carry changeDate, newValue, oldValue and user, with the enumerated
 * values kept as their string values.
 */
public abstract class _BusinessDecisionAudit implements ChangeAdminAudit, Externalizable 
{
    static final long serialVersionUID = 1L;

    public WTPrincipalReference getUser() {
        return user;
    }

    public void setUser(WTPrincipalReference user) throws wt.util.WTPropertyVetoException {
        // Validation runs before assignment, so a veto from an overriding validator leaves the
        // field unchanged.
        userValidate(user);
        this.user = user;
    }

    /** This method can be overridden in business logic sub-classes to provide
        additional validation of this property. **/
    void userValidate(WTPrincipalReference user) throws wt.util.WTPropertyVetoException {
    }

    public java.sql.Timestamp getChangeDate() {
        return changeDate;
    }

    public void setChangeDate(java.sql.Timestamp changeDate) throws wt.util.WTPropertyVetoException {
        changeDateValidate(changeDate);
        this.changeDate = changeDate;
    }

    /** This method can be overridden in business logic sub-classes to provide
        additional validation of this property. **/
    void changeDateValidate(java.sql.Timestamp changeDate) throws wt.util.WTPropertyVetoException {
    }

    public EnumeratedType getOldValue() {
        return oldValue;
    }

    public void setOldValue(EnumeratedType oldValue) throws wt.util.WTPropertyVetoException {
        oldValueValidate(oldValue);
        this.oldValue = oldValue;
    }

    /** This method can be overridden in business logic sub-classes to provide
        additional validation of this property. **/
    void oldValueValidate(EnumeratedType oldValue) throws wt.util.WTPropertyVetoException {
    }

    public EnumeratedType getNewValue() {
        return newValue;
    }

    public void setNewValue(EnumeratedType newValue) throws wt.util.WTPropertyVetoException {
        newValueValidate(newValue);
        this.newValue = newValue;
    }

    /** This method can be overridden in business logic sub-classes to provide
        additional validation of this property. **/
    void newValueValidate(EnumeratedType newValue) throws wt.util.WTPropertyVetoException {
    }

    public String toString() {
        return getConceptualClassname();
    }

    public String getConceptualClassname() {
        return CLASSNAME;
    }

    public ClassInfo getClassInfo() throws WTIntrospectionException {
        return WTIntrospector.getClassInfo(getConceptualClassname());
    }

    public _BusinessDecisionAudit() {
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
        /** Externalize ourselves. */
        
        output.writeObject(changeDate);  
        // Enumerated values go into the stream as strings, and null as null; the reader rebuilds
        // them through EnumeratedTypeUtil.
        output.writeObject(newValue == null ? null : newValue.getStringValue());
        output.writeObject(oldValue == null ? null : oldValue.getStringValue());
        // The write order changeDate, newValue, oldValue, user must match
        // readVersion_6286248319226478829L, or stored streams read the wrong fields.
        output.writeObject(user);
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
        // The leading long picks the reader; the boolean it returns is not used here.
        readVersion((BusinessDecisionAudit) this, input,
                    externalizationUID, /* versionable */ false, /* old version */ false);
    }

    /**
     * This method writes an implementation of the PDS object 
     * serialization interface for this Configurable Model.
     **/
    public void writeExternal(PersistentStoreIfc output)
            throws SQLException, DatastoreException {
        /** Externalize all of our fields. */
        output.setTimestamp("changeDate", changeDate);
        // The value is stored as a plain string column rather than as an object.
        output.setString("newValue", newValue == null ? null : newValue.getStringValue()); //NOCHECK
        output.setString("oldValue", oldValue == null ? null : oldValue.getStringValue()); //NOCHECK
        output.writeObject("user", user, WTPrincipalReference.class, false);
    }

    /**
     * This method reads an implementation of the PDS object 
     * serialization interface for this Configurable Model.
     **/
    public void readExternal(PersistentRetrieveIfc input)
            throws SQLException, DatastoreException {
        /** De-externalize all of our fields. */
        changeDate = input.getTimestamp("changeDate");
        newValue = EnumeratedTypeUtil.toEnumeratedType(input.getString("newValue"));
        oldValue = EnumeratedTypeUtil.toEnumeratedType(input.getString("oldValue"));
        user = (WTPrincipalReference) input.readObject("user", user, WTPrincipalReference.class, false);
    }

    /**
     * This method reads the implementation of the java.io.Externalizable
     * interface for this Configurable Model.  It is called by the java.io
     * framework when this class needs to be accessed from a stream.
     * <BR><BR><B>Supported API: false
     **/
    boolean readVersion_6286248319226478829L(ObjectInput input,
                                        long minorUID, boolean oldVersion)
            throws IOException, ClassNotFoundException {
        /** De-externalize all of our fields. */
        changeDate = (java.sql.Timestamp) input.readObject();
        // Reads the fields in the same order writeExternal wrote them.
        newValue = EnumeratedTypeUtil.toEnumeratedType((String) input.readObject()); //NOCHECK
        oldValue = EnumeratedTypeUtil.toEnumeratedType((String) input.readObject()); //NOCHECK
        user = (WTPrincipalReference) input.readObject();
        /** De-externalizing of ourselves was successful. */
        return true;
    }

    /**
     * This method reads the implementation of the java.io.Externalizable
     * interface for this Configurable Model.  It is called by the java.io
     * framework when this class needs to be accessed from a stream.
     * <BR><BR><B>Supported API: false
     **/
    protected boolean readVersion(BusinessDecisionAudit thisObject, ObjectInput input,
                        long version, boolean versionable, boolean oldVersion)
            throws IOException, ClassNotFoundException {
        /** Delegate externalization to the corresponding method based
            upon the externalization version UID. */
        if (version == EXTERNALIZATION_VERSION_UID)
            return readVersion_6286248319226478829L(input, version, oldVersion);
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
        // Any stream whose version differs from EXTERNALIZATION_VERSION_UID is rejected, and the
        // message gives both values.
        throw new InvalidClassException(CLASSNAME,
            "Local class not compatible: stream classdesc externalizationVersionUID="
                + version + " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
    }

    /** This constant must be a stream-unique identifier used as the serialization version ID. */
    public static final long EXTERNALIZATION_VERSION_UID = -6286248319226478829L;

    /**
     * The fields are package-private so the same-package subclass can reach them directly.
     */
    WTPrincipalReference user;
	java.sql.Timestamp changeDate;  
    EnumeratedType newValue;
    EnumeratedType oldValue;
    static final String RESOURCE = "wt.change2.change2Resource"; //NOCHECK
    static final String CLASSNAME = BusinessDecisionAudit.class.getName();
}
