/*
 * Holds the fields ProxyDocumentMaster adds to WTDocumentMaster (source name, source number,
 * object id, URL, attribute table, service id, expiration and refresh times) and moves them to and
 * from a Java object stream and the datastore. On a stream, writeExternal writes a version marker,
 * then the WTDocumentMaster part, then these fields. readExternal reads the marker back and
 * readVersion chooses the reader. For the datastore, the PersistentStoreIfc pair keys each field
 * by its name constant after the inherited columns are handled.
 */
package wt.federation;

import java.io.Externalizable;
import java.io.InvalidClassException;
import java.sql.SQLException;
import java.util.Hashtable;

import wt.doc.WTDocumentMaster;
import wt.fc.EvolvableHelper;
import wt.pds.PDSObjectInput;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTPropertyVetoException;

public abstract class _ProxyDocumentMaster extends WTDocumentMaster implements Federated, Externalizable {

	static final long serialVersionUID = 1;
	static final String RESOURCE = "wt.federation.federationResource";
	/**
	 * Names the class in the incompatibility error thrown by readOldVersion.
	 */
	static final String CLASSNAME = ProxyDocumentMaster.class.getName();
	public static final String EXPIRATION_TIME = "expirationTime";
	public long getExpirationTime() { return expirationTime; }
	public void setExpirationTime(long expirationTime) { this.expirationTime = expirationTime; }
	long expirationTime;
	public static final String REFRESH_TIME = "refreshTime";
	public long getRefreshTime() { return refreshTime; }
	public void setRefreshTime(long refreshTime) { this.refreshTime = refreshTime; }
	long refreshTime;
	public static final String SERVICE_ID = "serviceId";
	public ServiceIdentifier getServiceId() { return serviceId; }
	public void setServiceId(ServiceIdentifier serviceId) { this.serviceId = serviceId; }
	ServiceIdentifier serviceId;
	public static final String SOURCE_ATTRIBUTES = "sourceAttributes";
	public Hashtable getSourceAttributes() { return sourceAttributes; }
	/**
	 * No setter exists for this table here; in this class only the datastore read assigns it.
	 */
	Hashtable sourceAttributes;
	public static final String SOURCE_NAME = "sourceName";
	public String getSourceName() { return sourceName; }
	/**
	 * Declares WTPropertyVetoException but only assigns the value, with no check on null or empty
	 * names.
	 */
	public void setSourceName(String sourceName) throws WTPropertyVetoException {
		this.sourceName = sourceName;
	}
	String sourceName;
	public static final String SOURCE_NUMBER = "sourceNumber";
	public String getSourceNumber() { return sourceNumber; }
	/**
	 * Like setSourceName, it stores any value as given without a check.
	 */
	public void setSourceNumber(String sourceNumber) throws WTPropertyVetoException {
		this.sourceNumber = sourceNumber;
	}
	String sourceNumber;
	public static final String SOURCE_OBJECT_ID = "sourceObjectId";
	public String getSourceObjectId() { return sourceObjectId; }
	public void setSourceObjectId(String sourceObjectId) { this.sourceObjectId = sourceObjectId; }
	String sourceObjectId;
	public static final String SOURCE_URL = "sourceURL";
	public String getSourceURL() { return sourceURL; }
	public void setSourceURL(String sourceURL) { this.sourceURL = sourceURL; }
	String sourceURL;

	/**
	 * Written as the first long on each stream write; readVersion uses the current reader only
	 * when the first long read back equals this value.
	 */
	public static final long EXTERNALIZATION_VERSION_UID = 6726325890562430068L;

	public void writeExternal(java.io.ObjectOutput output) throws java.io.IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		// The WTDocumentMaster state follows the marker and comes before this class's fields, and
		// a reader has to take it from that position.
		super.writeExternal(output);
		output.writeLong(expirationTime);
		output.writeLong(refreshTime);
		// The eight values follow in a fixed order (two longs, then six objects), and the reader
		// for this marker must take them back in that same order.
		output.writeObject(serviceId);
		output.writeObject(sourceAttributes);
		output.writeObject(sourceName);
		output.writeObject(sourceNumber);
		output.writeObject(sourceObjectId);
		output.writeObject(sourceURL);
	}

	public void readExternal(java.io.ObjectInput input) throws java.io.IOException, java.lang.ClassNotFoundException {
		long ver = input.readLong();
		// Passes this object as the target and false for both done flags.
		readVersion((ProxyDocumentMaster) this, input, ver, false, false);
	}

	/**
	 * Lets ProxyDocumentMaster read just the WTDocumentMaster part; a super.readExternal call from
	 * the subclass would reach this class's readExternal instead and consume the marker again.
	 */
	protected void super_readExternal_ProxyDocumentMaster(java.io.ObjectInput input) throws java.io.IOException, java.lang.ClassNotFoundException {
		super.readExternal(input);
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		// The inherited columns go first; every field after them is keyed by its name constant,
		// which readExternal below must match.
		super.writeExternal(pstore);
		pstore.setLong(EXPIRATION_TIME, expirationTime);
		pstore.setLong(REFRESH_TIME, refreshTime);
		pstore.setObject(SERVICE_ID, serviceId);
		pstore.setObject(SOURCE_ATTRIBUTES, sourceAttributes);
		pstore.setString(SOURCE_NAME, sourceName);
		pstore.setString(SOURCE_NUMBER, sourceNumber);
		pstore.setString(SOURCE_OBJECT_ID, sourceObjectId);
		pstore.setString(SOURCE_URL, sourceURL);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		expirationTime = pstore.getLong(EXPIRATION_TIME);
		refreshTime = pstore.getLong(REFRESH_TIME);
		serviceId = (ServiceIdentifier) pstore.getObject(SERVICE_ID);
		sourceAttributes = (Hashtable) pstore.getObject(SOURCE_ATTRIBUTES);
		// Both string columns are read under the same names that writeExternal used for them.
		sourceName = pstore.getString(SOURCE_NAME);
		sourceNumber = pstore.getString(SOURCE_NUMBER);
		sourceObjectId = pstore.getString(SOURCE_OBJECT_ID);
		sourceURL = pstore.getString(SOURCE_URL);
	}

	protected boolean readVersion(ProxyDocumentMaster object, java.io.ObjectInput input, long ver, boolean rootDone, boolean superDone) throws java.io.IOException, java.lang.ClassNotFoundException {
		// An equal marker is handed to ProxyDocumentMaster's reader for this version together with
		// superDone.
		if (ver == EXTERNALIZATION_VERSION_UID)
			return ((ProxyDocumentMaster) this).readVersion6726325890562430068L(input, ver, superDone);
		// Any other marker goes to readOldVersion; control reaches the PDSObjectInput rewrite
		// request only if that call returns rather than throws.
		boolean readStatus = readOldVersion(input, ver, rootDone, superDone);
		if (input instanceof PDSObjectInput) EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
		return readStatus;
	}

	/**
	 * Visible within the package only; as written every version it is given ends in
	 * InvalidClassException, whose message carries the stream value and the local one.
	 */
	boolean readOldVersion(java.io.ObjectInput input, long ver, boolean rootDone, boolean superDone) throws java.io.IOException, java.lang.ClassNotFoundException {
		throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver + " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
	}
}
