package wt.workflow.robots;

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
import wt.workflow.engine.WfActivity;

/**
 * Root robot types the workflow engine support.
 * 
 */
public abstract class _WfRobotActivity extends WfActivity
		implements Externalizable {
	static final long serialVersionUID = 1;

	/**
	 * Resource file for this package
	 */
	static final String RESOURCE = "wt.workflow.robots.robotsResource";

	/**
	 * Base Class name constant
	 */
	static final String CLASSNAME = WfRobotActivity.class.getName();

	/**
	 * Externalization version identifier
	 * 
	 */
	public final static long EXTERNALIZATION_VERSION_UID = -3969772285737390732L;

	/**
	 * Gets the conceptual classname for this object.
	 */
	public String getConceptualClassname() {
		return _WfRobotActivity.CLASSNAME;
	}

	/**
	 * Gets the ClassInfo object for this instance.
	 * 
	 * @return the class information object
	 * @exception wt.introspection.WTIntrospectionException
	 */
	public ClassInfo getClassInfo() throws WTIntrospectionException {
		return (WTIntrospector.getClassInfo(getConceptualClassname()));
	}

	/**
	 * Gets the type of this object.
	 * 
	 * @return the type as a String.
	 */
	public String getType() {
		try {
			return getClassInfo().getDisplayName();
		} catch (WTIntrospectionException e) {
			// When introspection fails, the type falls back to a name derived from the conceptual
			// classname.
			return WTStringUtilities.tail(getConceptualClassname(), '.');
		}
	}

	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		// The version id is written before any field, because readExternal reads it first to
		// choose the reader for the stored layout.
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
	}

	/**
	 * Calls the superclass writeExternal directly, bypassing overrides in the
	 * inheritance chain.
	 * 
	 */
	protected void super_writeExternal_WfRobotActivity(ObjectOutput output)
			throws IOException {
		// Lets subclasses write the fields of the classes above this one without running this
		// class's version header.
		super.writeExternal(output);
	}

	@Override
	public void readExternal(ObjectInput input) throws IOException,
			ClassNotFoundException {
		long version = input.readLong();

		// Neither this class's fields nor the parent's have been read yet, so both flags start
		// false.
		readVersion((WfRobotActivity) this, input, version, false, false);
	}

	/**
	 * Calls the superclass readExternal directly, bypassing overrides in the
	 * inheritance chain.
	 * 
	 */
	protected void super_readExternal_WfRobotActivity(ObjectInput input)
			throws IOException, ClassNotFoundException {
		super.readExternal(input);
	}

	/**
	 * Code to read/write object to a PDS-specific (proprietary) format (used in
	 * place of serialization).
	 * 
	 */
	@Override
	public void writeExternal(PersistentStoreIfc output) throws SQLException,
			DatastoreException {
		super.writeExternal(output);
	}

	/**
	 * Code to read/write object to a PDS-specific (proprietary) format (used in
	 * place of serialization).
	 * 
	 */
	@Override
	public void readExternal(PersistentRetrieveIfc input) throws SQLException,
			DatastoreException {
		super.readExternal(input);
	}

	/**
	 * This layout adds no fields of its own; only parent data is read.
	 */
	boolean readVersion_3969772285737390732L(ObjectInput input, long extVersion,
			boolean superAlreadyRead) throws IOException,
			ClassNotFoundException {
		if (!superAlreadyRead) {
			super.readExternal(input);
		}

		return true;
	}

	/**
	 * Reads the given externalization version; unknown versions are passed
	 * to readOldVersion.
	 * 
	 */
	protected boolean readVersion(WfRobotActivity object,
			ObjectInput input, long extVersion, boolean thisAlreadyRead,
			boolean superAlreadyRead) throws IOException,
			ClassNotFoundException {
		// The current version reads the current layout directly. Any other version goes to
		// readOldVersion.
		if (extVersion == EXTERNALIZATION_VERSION_UID) {
			return readVersion_3969772285737390732L(input, extVersion,
					superAlreadyRead);
		}

		else if (extVersion == EXTERNALIZATION_VERSION_UID)
			return readVersion_3969772285737390732L(input,
					extVersion, superAlreadyRead);
		else {
			boolean didIt = readOldVersion(input, extVersion, thisAlreadyRead,
					superAlreadyRead);

			// Data read from a PDS stream in an older layout is flagged, so the object is stored
			// again in the current layout.
			if (input instanceof PDSObjectInput)
				EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();

			return didIt;
		}
	}

	/**
	 * Calls the superclass readVersion directly, bypassing overrides in the
	 * inheritance chain.
	 * 
	 */
	protected boolean super_readVersion_WfRobotActivity(_WfRobotActivity object,
			ObjectInput input, long extVersion, boolean thisAlreadyRead,
			boolean superAlreadyRead) throws IOException,
			ClassNotFoundException {
		return super.readVersion(object, input, extVersion, thisAlreadyRead,
				superAlreadyRead);
	}

	/**
	 * Throws an InvalidClassException for an externalization version that is
	 * not supported.
	 * 
	 */
	boolean readOldVersion(ObjectInput input, long extVersion,
			boolean thisAlreadyRead, boolean superAlreadyRead)
			throws IOException, ClassNotFoundException {
		// No older layouts are accepted here. The message names both the stream version and the
		// local version.
		throw new InvalidClassException(_WfRobotActivity.CLASSNAME,
				"Local class not compatible: "
						+ "stream classdesc externalizationVersionUID="
						+ extVersion + " local class externalizationVersionUID="
						+ EXTERNALIZATION_VERSION_UID);
	}
}
