/*
 * Adds only a stream version marker around the superclass's externalized form of a choice
 * constraint master.
 */
package com.lorlevik.windchill.option.model;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/** Generated base of ChoiceConstraintMaster; it adds no fields of its own. */
public abstract class _ChoiceConstraintMaster extends ChoiceRuleMaster implements Externalizable {
	static final long serialVersionUID = 1;
	static final String CLASSNAME = ChoiceConstraintMaster.class.getName();

	/**
	 * Identifies this class's stream layout; it differs from every other level's marker so a wrong
	 * class is caught.
	 */
	public static final long EXTERNALIZATION_VERSION_UID = -1198634407751820734L;

	public void writeExternal(ObjectOutput output) throws IOException {
		// Written before the superclass's data so the check in readExternal comes first.
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		long ver = input.readLong();
		// Any other marker ends the read with InvalidClassException before super.readExternal
		// runs.
		if (ver != EXTERNALIZATION_VERSION_UID)
			throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver
					+ " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
		super.readExternal(input);
	}
}
