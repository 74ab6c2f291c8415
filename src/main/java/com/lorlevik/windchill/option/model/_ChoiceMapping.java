/*
 * Wraps the superclass's externalized form of a choice mapping in a version marker and adds no
 * fields.
 */
package com.lorlevik.windchill.option.model;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/** Generated base of ChoiceMapping; its master is a ChoiceMappingMaster, which holds the source choice. */
public abstract class _ChoiceMapping extends ChoiceRule implements Externalizable {
	static final long serialVersionUID = 1;
	static final String CLASSNAME = ChoiceMapping.class.getName();

	/**
	 * Changing the layout of this class's stream form needs a new value here.
	 */
	public static final long EXTERNALIZATION_VERSION_UID = -7725118090342650396L;

	public void writeExternal(ObjectOutput output) throws IOException {
		// Order matters: readExternal reads and checks this long before anything else.
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		long ver = input.readLong();
		// Refuses a stream written under another marker, reporting both the stream's value and the
		// local one.
		if (ver != EXTERNALIZATION_VERSION_UID)
			throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver
					+ " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
		super.readExternal(input);
	}
}
