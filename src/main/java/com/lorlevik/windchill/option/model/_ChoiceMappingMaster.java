/*
 * Adds to a choice rule master a required source choice, held as a version reference so one
 * specific version of the choice is pointed to. Both setters go through
 * sourceChoiceReferenceValidate, and checkAttributes runs the same check so an unset reference is
 * caught before saving. The reference is carried after the superclass's data in the stream form
 * and in the database form.
 */
package com.lorlevik.windchill.option.model;

import java.beans.PropertyChangeEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;

import wt.fc.InvalidAttributeException;
import wt.introspection.PropertyDisplayName;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.vc.VersionReference;

/** Generated base of ChoiceMappingMaster: the required source choice, held by a version reference. */
public abstract class _ChoiceMappingMaster extends ChoiceRuleMaster implements Externalizable {
	static final long serialVersionUID = 1;
	static final String CLASSNAME = ChoiceMappingMaster.class.getName();
	public static final String SOURCE_CHOICE = "sourceChoice";
	public static final String SOURCE_CHOICE_REFERENCE = "sourceChoiceReference";
	/**
	 * Never null once set through the setters; it stays null only if never assigned or read back
	 * as null.
	 */
	VersionReference sourceChoiceReference;

	public Choice getSourceChoice() {
		// Resolves the reference to the Choice; returns null when no reference is held.
		return sourceChoiceReference == null ? null : (Choice) sourceChoiceReference.getObject();
	}

	public void setSourceChoice(Choice sourceChoice) throws WTException, WTPropertyVetoException {
		// Null is passed on as a null reference, which the validation then refuses, so the source
		// choice cannot be cleared.
		setSourceChoiceReference(sourceChoice == null ? null : VersionReference.newVersionReference(sourceChoice));
	}

	public VersionReference getSourceChoiceReference() {
		return sourceChoiceReference;
	}

	public void setSourceChoiceReference(VersionReference sourceChoiceReference) throws WTPropertyVetoException {
		// Validates before assigning, so a refused value leaves the old reference in place.
		sourceChoiceReferenceValidate(sourceChoiceReference);
		this.sourceChoiceReference = sourceChoiceReference;
	}

	void sourceChoiceReferenceValidate(VersionReference sourceChoiceReference) throws WTPropertyVetoException {
		// The message names the sourceChoice property, while the change event names
		// sourceChoiceReference with the old and new values.
		if (sourceChoiceReference == null)
			throw new WTPropertyVetoException("wt.fc.fcResource", "22", new Object[] { new PropertyDisplayName(CLASSNAME, SOURCE_CHOICE) },
					new PropertyChangeEvent(this, SOURCE_CHOICE_REFERENCE, this.sourceChoiceReference, sourceChoiceReference));
	}

	public void checkAttributes() throws InvalidAttributeException {
		super.checkAttributes();
		try {
			// Runs the setter's check against the current value, so a master whose reference was
			// never set fails at save time.
			sourceChoiceReferenceValidate(sourceChoiceReference);
		} catch (WTPropertyVetoException e) {
			// Rewraps the veto as the exception type checkAttributes declares.
			throw new InvalidAttributeException(e);
		}
	}

	public static final long EXTERNALIZATION_VERSION_UID = 2597035818184032127L;

	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
		// Written last, after the marker and the superclass's data, matching the read order below.
		output.writeObject(sourceChoiceReference);
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		long ver = input.readLong();
		if (ver != EXTERNALIZATION_VERSION_UID)
			throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver
					+ " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
		super.readExternal(input);
		// The cast fails with ClassCastException if the stream holds another type at this place.
		sourceChoiceReference = (VersionReference) input.readObject();
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		// Stored under SOURCE_CHOICE_REFERENCE after the inherited columns.
		pstore.writeObject(SOURCE_CHOICE_REFERENCE, sourceChoiceReference, VersionReference.class, true);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		sourceChoiceReference = (VersionReference) pstore.readObject(SOURCE_CHOICE_REFERENCE, sourceChoiceReference, VersionReference.class, true);
	}
}
