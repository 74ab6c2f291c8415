/*
 * Links a WPExportable to an ExportRecord through a foreign key and stores no fields of its own.
 * The exported object is kept as role A and the record as role B of the underlying ForeignKeyLink,
 * and the typed getters and setters only cast and forward to those roles. The serialized form is a
 * version stamp followed by the superclass state.
 */
package com.lorlevik.windchill.sync.wpsync;

import com.lorlevik.windchill.classproxy.WPExportable;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import wt.fc.ForeignKeyLink;
import wt.util.WTPropertyVetoException;

/** Generated base of ExportedObjectTheExportRecord: the exported object as role A, the record as role B. */
public abstract class _ExportedObjectTheExportRecord extends ForeignKeyLink implements Externalizable {
	static final long serialVersionUID = 1;
	static final String CLASSNAME = ExportedObjectTheExportRecord.class.getName();
	/**
	 * These role names must match the roles the link is queried by; the getters below depend on A
	 * being the exported object.
	 */
	public static final String EXPORTED_OBJECT_ROLE = "exportedObject";
	public static final String THE_EXPORT_RECORD_ROLE = "theExportRecord";

	public WPExportable getExportedObject() {
		// The cast throws ClassCastException if role A holds an object that is not a WPExportable.
		return (WPExportable) getRoleAObject();
	}

	public void setExportedObject(WPExportable exportedObject) throws WTPropertyVetoException {
		setRoleAObject(exportedObject);
	}

	public ExportRecord getTheExportRecord() {
		return (ExportRecord) getRoleBObject();
	}

	public void setTheExportRecord(ExportRecord theExportRecord) throws WTPropertyVetoException {
		setRoleBObject(theExportRecord);
	}

	public static final long EXTERNALIZATION_VERSION_UID = 5202641960583722018L;

	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		// Writes only the stamp before the superclass, because the link's state lives entirely in
		// ForeignKeyLink.
		super.writeExternal(output);
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		long ver = input.readLong();
		if (ver != EXTERNALIZATION_VERSION_UID)
			throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver
					+ " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
		super.readExternal(input);
	}
}
