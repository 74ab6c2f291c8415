package wt.doc;

import java.beans.PropertyChangeEvent;
import java.io.Externalizable;
import java.io.ObjectInput;

import wt.fc.ObjectMappable;
import wt.introspection.ClassInfo;
import wt.introspection.PropertyDisplayName;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.util.WTPropertyVetoException;

@SuppressWarnings({"serial", "nls"})
public abstract class _WTDocumentTypeInfo implements ObjectMappable, Externalizable {
	static final long serialVersionUID = 1L;
	static final String RESOURCE = "wt.doc.docResource";
	static final String CLASSNAME = WTDocumentTypeInfo.class.getName();
	public static final String PTC_STR_1 = "ptc_str_1";

    // Shared by all instances and loaded lazily. -1, or any value below 1, means the limit has not
    // been read yet.
    static int PTC_STR_1_UPPER_LIMIT = -1;

    String ptc_str_1;

    public String getPtc_str_1() {
 		return ptc_str_1;
    }

     
    public void setPtc_str_1(String ptc_str_1) throws WTPropertyVetoException {
        // Validation runs before assignment, so a vetoed value never reaches the field.
        ptc_str_1Validate(ptc_str_1);
        this.ptc_str_1 = ptc_str_1;
    }


    void ptc_str_1Validate(String ptc_str_1) throws WTPropertyVetoException {
        // The limit is looked up once, from the introspection data, and reused afterwards.
        if (PTC_STR_1_UPPER_LIMIT < 1){
            try {
                PTC_STR_1_UPPER_LIMIT = ((Integer)WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor(PTC_STR_1).getValue("UpperLimit")).intValue();
            } catch (WTIntrospectionException wie){
                // Used when introspection has no UpperLimit for the property. It equals
                // STRING_COLUMN_SIZE in the subclass.
                PTC_STR_1_UPPER_LIMIT = 500; //property does not specify Upper Limit constraint in introspection.xml
            }
        }
        // Null is accepted without any length check.
        if (ptc_str_1 != null)
        {
            // The stored length is measured by PersistenceHelper against the cached limit, not by
            // String.length alone.
            if (!wt.fc.PersistenceHelper.checkStoredLength(ptc_str_1.toString(), PTC_STR_1_UPPER_LIMIT, true))
            {
                // The event carries the current field value as the old value and the rejected one
                // as the new value.
                throw new WTPropertyVetoException("wt.introspection.introspectionResource", 
                      "20",
                      new Object[] { new PropertyDisplayName(CLASSNAME , PTC_STR_1), String.valueOf(Math.min(PTC_STR_1_UPPER_LIMIT, wt.fc.PersistenceHelper.DB_MAX_SQL_STRING_SIZE/wt.fc.PersistenceHelper.DB_MAX_BYTES_PER_CHAR)) },
                      new PropertyChangeEvent(this, PTC_STR_1, this.ptc_str_1, ptc_str_1));
            }
        }
    }
    
    public String toString()
    {
        // Gives the class name, not the field value.
        return getConceptualClassname();
    }
    
    public String getConceptualClassname()
    {
        return CLASSNAME;
    }
    
    public ClassInfo getClassInfo()
        throws WTIntrospectionException
    {
        return WTIntrospector.getClassInfo(getConceptualClassname());
    }

    // Written first by writeExternal and compared by readVersion. It must change whenever the
    // stream layout below changes.
    public static final long EXTERNALIZATION_VERSION_UID = 5717160986077404120L;

    /**
    * Saves the persistent state of this object.  (Externalizable Objects only)
    * @param output the stream to write the object to
    * @exception java.io.IOException a general exception for
    * IO problems that can occur during an externalization
    **/
    public void writeExternal(java.io.ObjectOutput output)
        throws java.io.IOException
    {
        // The write order (version UID, then ptc_str_1) must match readExternal and
        // readVersion5717160986077404120L.
        output.writeLong(EXTERNALIZATION_VERSION_UID);
        output.writeObject(ptc_str_1);
    }


    /**
    * Retrieves the persistent state of this object.  (Externalizable Objects only)
    * @param input the stream to read the object from
    * @exception java.io.IOException a general exception for
    * IO problems that can occur during an externalization
    **/
    public void readExternal(java.io.ObjectInput input)
        throws java.io.IOException, ClassNotFoundException
    {
        long disk_version = input.readLong();
        readVersion((WTDocumentTypeInfo) this, input, disk_version, false, false);
    }

    /**
    * Saves the persistent state of this object in the Oracle database row.
    * @param oracleRecord the ORACLE table row to write to
    * @exception java.sql.SQLException an exception for general SQL operations
    * that can occur during database operations due to problems with table structure or conflicts with rows on the disk
    * @exception wt.pom.DatastoreException a general error for database operations
    * that can occur during datastore operations
    **/
    public void writeExternal(PersistentStoreIfc oracleRecord)
        throws java.sql.SQLException, wt.pom.DatastoreException
    {
        // The column is named by PTC_STR_1. Reading it back assigns the field directly, without
        // validation.
        oracleRecord.setString(PTC_STR_1, ptc_str_1);
    }


    /**
    * Retrieves the persistent state of this object from the Oracle database
    * row.
    * @param oracleRecord the ORACLE table row to read from
    * @exception java.sql.SQLException an exception for general SQL operations
    * that can occur during database operations due to problems with table structure or conflicts with rows on the disk
    * @exception wt.pom.DatastoreException a general error for database operations
    * that can occur during datastore operations
    **/
    public void readExternal(PersistentRetrieveIfc oracleRecord)
        throws java.sql.SQLException, wt.pom.DatastoreException
    {
        ptc_str_1 = oracleRecord.getString(PTC_STR_1);
    }
    
	boolean readVersion5717160986077404120L(ObjectInput input, long disk_version,
		boolean copyFlag) throws java.io.IOException, ClassNotFoundException
	{
		// Assigned directly, so values read from a stream are not length-checked.
		ptc_str_1 = (String) input.readObject();
		return true;
	}


    protected boolean readVersion(WTDocumentTypeInfo newObject, ObjectInput input,
        long disk_version, boolean passive, boolean copy)
            throws java.io.IOException, ClassNotFoundException
    {
        boolean objectExternalized = true;

    	// Only the current layout is read here. readOldVersion in this class always throws, so the
    	// rewrite request below is reached only if that method is overridden.
    	if (disk_version == EXTERNALIZATION_VERSION_UID)
        {
        	objectExternalized = readVersion5717160986077404120L(input, disk_version, copy);
        } else {
	        objectExternalized = readOldVersion(input, disk_version, passive,
				copy);
	        // When the data comes from a persisted blob, an older layout that was read
	        // successfully asks for the blob to be rewritten in the current layout.
	        if (input instanceof wt.pds.PDSObjectInput)
	        {
	            wt.fc.EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
	        }
        }

        return objectExternalized;
    }

    boolean readOldVersion(ObjectInput input, long disk_version,
        boolean passive, boolean copy)
            throws java.io.IOException, ClassNotFoundException
    {
        throw new java.io.InvalidClassException(CLASSNAME,
            "Local class not compatible: stream classdesc externalizationVersionUID="
                + disk_version
                    + " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
    }	
}
