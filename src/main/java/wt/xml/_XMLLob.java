/*
 * Holds XML text and its character encoding and saves both, with no parent part to write, to a
 * Java object stream behind a version number and to the datastore. Reading a stream checks the
 * version: the current one goes to its version reader, any other to readOldVersion.
 */
package wt.xml;

import java.io.Externalizable;
import java.io.InvalidClassException;
import java.sql.SQLException;

import wt.fc.EvolvableHelper;
import wt.fc.ObjectMappable;
import wt.pds.PDSObjectInput;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTPropertyVetoException;

public abstract class _XMLLob implements ObjectMappable, Externalizable {

	static final long serialVersionUID = 1;
	static final String RESOURCE = "wt.xml.xmlResource";
	static final String CLASSNAME = XMLLob.class.getName();
	public static final String CONTENTS = "contents";
	String contents;
	public static final String ENCODING = "encoding";
	public String getEncoding() { return encoding; }
	public void setEncoding(String encoding) throws WTPropertyVetoException {
		this.encoding = encoding;
	}
	/**
	 * Every new instance starts with UTF8; readExternal replaces it with the stored value.
	 */
	String encoding = "UTF8";

	public static final long EXTERNALIZATION_VERSION_UID = -461896143470096315L;

	public void writeExternal(java.io.ObjectOutput output) throws java.io.IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		// Both values go as objects, so null contents or a null encoding survive the stream.
		output.writeObject(contents);
		output.writeObject(encoding);
	}

	public void readExternal(java.io.ObjectInput input) throws java.io.IOException, java.lang.ClassNotFoundException {
		long ver = input.readLong();
		readVersion((XMLLob) this, input, ver, false, false);
	}

	/** The contents go to a BLOB column, kept whole. */
	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		pstore.setObject(CONTENTS, contents);
		pstore.setString(ENCODING, encoding);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		// Cast back to String, matching the setObject in writeExternal.
		contents = (String) pstore.getObject(CONTENTS);
		encoding = pstore.getString(ENCODING);
	}

	protected boolean readVersion(XMLLob object, java.io.ObjectInput input, long ver, boolean rootDone, boolean superDone) throws java.io.IOException, java.lang.ClassNotFoundException {
		if (ver == EXTERNALIZATION_VERSION_UID)
			return ((XMLLob) this).readVersion_461896143470096315L(input, ver, superDone);
		// For an older version readOldVersion decides the result; when it returns and the input is
		// a PDSObjectInput, EvolvableHelper is asked to have the blobbed object rewritten.
		boolean readStatus = readOldVersion(input, ver, rootDone, superDone);
		if (input instanceof PDSObjectInput) EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
		return readStatus;
	}

	boolean readOldVersion(java.io.ObjectInput input, long ver, boolean rootDone, boolean superDone) throws java.io.IOException, java.lang.ClassNotFoundException {
		// Refuses every old version, naming the stream's number and the local one.
		throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver + " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
	}
}
