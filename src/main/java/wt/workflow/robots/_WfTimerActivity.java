/*
 * Saves a timer's completion time both to a Java object stream and to the datastore, in each case
 * after the robot part it inherits. Stream reading first checks the version number.
 */
package wt.workflow.robots;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.sql.Timestamp;

import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTPropertyVetoException;

/** A timer keeps the time it completes at; its stream holds its version, the robot part, then that time. */
public abstract class _WfTimerActivity extends WfRobotActivity implements Externalizable {
	static final long serialVersionUID = 1;
	static final String CLASSNAME = WfTimerActivity.class.getName();
	public static final String TIME_TO_COMPLETE = "timeToComplete";
	/**
	 * Null until set or read; setTimeToComplete stores the value as given, with no check.
	 */
	Timestamp timeToComplete;
	public static final long EXTERNALIZATION_VERSION_UID = -6655310394253950876L;

	public Timestamp getTimeToComplete() {
		return timeToComplete;
	}

	public void setTimeToComplete(Timestamp timeToComplete) throws WTPropertyVetoException {
		this.timeToComplete = timeToComplete;
	}

	public String getConceptualClassname() {
		return CLASSNAME;
	}

	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
		// Written as an object, so a null time survives the stream; the version reader must read
		// it after the parent's part.
		output.writeObject(timeToComplete);
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		// Reads the version number itself and leaves everything after it to readVersion.
		readVersion((WfTimerActivity) this, input, input.readLong(), false, false);
	}

	protected void super_readExternal_WfTimerActivity(ObjectInput input) throws IOException, ClassNotFoundException {
		super.readExternal(input);
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		// The column is named by TIME_TO_COMPLETE and follows the parent's columns.
		pstore.setTimestamp(TIME_TO_COMPLETE, timeToComplete);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		timeToComplete = pstore.getTimestamp(TIME_TO_COMPLETE);
	}

	/**
	 * Only EXTERNALIZATION_VERSION_UID is accepted; another number throws InvalidClassException
	 * giving the stream's and the local value.
	 */
	protected boolean readVersion(WfTimerActivity object, ObjectInput input, long version, boolean thisAlreadyRead, boolean superAlreadyRead)
			throws IOException, ClassNotFoundException {
		if (version == EXTERNALIZATION_VERSION_UID)
			return ((WfTimerActivity) this).readVersion_6655310394253950876L(input, version, superAlreadyRead);
		throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + version
				+ " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
	}
}
