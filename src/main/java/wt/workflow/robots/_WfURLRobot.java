/*
 * Holds a URL robot's reply code, reply message and requested URL, checks the length of the two
 * strings, and saves all three to a Java object stream and to the datastore after the inherited
 * robot part. Each string setter validates before assigning, and the validation keeps the
 * property's length limit in a static field after the first lookup.
 */
package wt.workflow.robots;

import java.beans.PropertyChangeEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;

import wt.fc.PersistenceHelper;
import wt.introspection.PropertyDisplayName;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTPropertyVetoException;

/**
 * A URL robot keeps the last reply's code and message and the URL it requested. Its stream holds
 * its version, the robot part, then code, message and URL, in the order its reader reads them.
 */
public abstract class _WfURLRobot extends WfRobotActivity implements Externalizable {
	static final long serialVersionUID = 1;
	static final String CLASSNAME = WfURLRobot.class.getName();
	public static final String HTTPRESPONSE_CODE = "HTTPResponseCode";
	int HTTPResponseCode;
	public static final String HTTPRESPONSE_MESSAGE = "HTTPResponseMessage";
	/**
	 * Below 1 means the limit has not been looked up yet; checkLength fills it on the first
	 * message set.
	 */
	static int HTTPRESPONSE_MESSAGE_UPPER_LIMIT = -1;
	String HTTPResponseMessage;
	public static final String EXEC_URL = "execURL";
	/**
	 * Same rule as the message limit, for the URL.
	 */
	static int EXEC_URL_UPPER_LIMIT = -1;
	String execURL;
	public static final long EXTERNALIZATION_VERSION_UID = -1257127039618902644L;

	public int getHTTPResponseCode() {
		return HTTPResponseCode;
	}

	/**
	 * Accepts any int; the field is 0 until set or read.
	 */
	public void setHTTPResponseCode(int HTTPResponseCode) throws WTPropertyVetoException {
		this.HTTPResponseCode = HTTPResponseCode;
	}

	public String getHTTPResponseMessage() {
		return HTTPResponseMessage;
	}

	public void setHTTPResponseMessage(String HTTPResponseMessage) throws WTPropertyVetoException {
		// A veto leaves the old message in place, since the field is assigned only after the check
		// passes.
		HTTPResponseMessageValidate(HTTPResponseMessage);
		this.HTTPResponseMessage = HTTPResponseMessage;
	}

	void HTTPResponseMessageValidate(String HTTPResponseMessage) throws WTPropertyVetoException {
		HTTPRESPONSE_MESSAGE_UPPER_LIMIT = checkLength(HTTPRESPONSE_MESSAGE, HTTPRESPONSE_MESSAGE_UPPER_LIMIT, this.HTTPResponseMessage, HTTPResponseMessage);
	}

	public String getExecURL() {
		return execURL;
	}

	public void setExecURL(String execURL) throws WTPropertyVetoException {
		execURLValidate(execURL);
		this.execURL = execURL;
	}

	void execURLValidate(String execURL) throws WTPropertyVetoException {
		EXEC_URL_UPPER_LIMIT = checkLength(EXEC_URL, EXEC_URL_UPPER_LIMIT, this.execURL, execURL);
	}

	/**
	 * Vetoes a value longer than the property's introspected limit, which is looked up once and
	 * given back for the caller to keep.
	 */
	int checkLength(String property, int limit, String oldValue, String value) throws WTPropertyVetoException {
		// On the first call the static limit is -1, so UpperLimit is read from the introspected
		// descriptor; if introspection fails, 200 is used and, being at least 1, kept for later
		// calls.
		if (limit < 1) {
			try {
				limit = (Integer) WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor(property).getValue("UpperLimit");
			} catch (WTIntrospectionException e) {
				limit = 200;
			}
		}
		// A null value is never vetoed; a value is vetoed when checkStoredLength rejects it for
		// the limit, and the message reports the smaller of the limit and the database string size
		// divided by bytes per character.
		if (value != null && !PersistenceHelper.checkStoredLength(value, limit, true))
			throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20",
					new Object[] { new PropertyDisplayName(CLASSNAME, property),
							String.valueOf(Math.min(limit, PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR)) },
					new PropertyChangeEvent(this, property, oldValue, value));
		return limit;
	}

	public String getConceptualClassname() {
		return CLASSNAME;
	}

	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
		// The code goes as a primitive int and the two strings as objects, so null values survive.
		output.writeInt(HTTPResponseCode);
		output.writeObject(HTTPResponseMessage);
		output.writeObject(execURL);
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		// The version number is read here, before the parent's part, since writeExternal wrote it
		// first.
		readVersion((WfURLRobot) this, input, input.readLong(), false, false);
	}

	protected void super_readExternal_WfURLRobot(ObjectInput input) throws IOException, ClassNotFoundException {
		super.readExternal(input);
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		// Columns are named by the three constants and follow the parent's columns; readExternal
		// reads them back in the same order.
		pstore.setInt(HTTPRESPONSE_CODE, HTTPResponseCode);
		pstore.setString(HTTPRESPONSE_MESSAGE, HTTPResponseMessage);
		pstore.setString(EXEC_URL, execURL);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		HTTPResponseCode = pstore.getInt(HTTPRESPONSE_CODE);
		HTTPResponseMessage = pstore.getString(HTTPRESPONSE_MESSAGE);
		execURL = pstore.getString(EXEC_URL);
	}

	protected boolean readVersion(WfURLRobot object, ObjectInput input, long version, boolean thisAlreadyRead, boolean superAlreadyRead)
			throws IOException, ClassNotFoundException {
		// Only the current version is read; any other throws InvalidClassException with both
		// numbers.
		if (version == EXTERNALIZATION_VERSION_UID)
			return ((WfURLRobot) this).readVersion_1257127039618902644L(input, version, superAlreadyRead);
		throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + version
				+ " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
	}
}
