/*
 * Writes and reads an expression robot in a Java object stream: a version number goes first, then
 * the robot part, and reading accepts only the matching version.
 */
package wt.workflow.robots;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/** An expression robot adds no fields of its own; its stream holds its version and the robot part. */
public abstract class _WfExpressionRobot extends WfRobotActivity implements Externalizable {
	static final long serialVersionUID = 1;
	static final String CLASSNAME = WfExpressionRobot.class.getName();
	public static final long EXTERNALIZATION_VERSION_UID = -513906058583990486L;

	public String getConceptualClassname() {
		return CLASSNAME;
	}

	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
	}

	/**
	 * Both flags are false because no part has been read yet.
	 */
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		readVersion((WfExpressionRobot) this, input, input.readLong(), false, false);
	}

	/**
	 * Reaches WfRobotActivity's reader while skipping readExternal here, which would read the
	 * version number again.
	 */
	protected void super_readExternal_WfExpressionRobot(ObjectInput input) throws IOException, ClassNotFoundException {
		super.readExternal(input);
	}

	/**
	 * Any version but EXTERNALIZATION_VERSION_UID throws InvalidClassException naming both
	 * numbers, so an older stream is refused rather than misread.
	 */
	protected boolean readVersion(WfExpressionRobot object, ObjectInput input, long version, boolean thisAlreadyRead, boolean superAlreadyRead)
			throws IOException, ClassNotFoundException {
		if (version == EXTERNALIZATION_VERSION_UID)
			return ((WfExpressionRobot) this).readVersion_513906058583990486L(input, version, superAlreadyRead);
		throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + version
				+ " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
	}
}
