/*
 * Holds an export record's status, an optional task event reference and a required exported object
 * reference, and moves them between Java serialization streams and the persistence layer's store
 * and retrieve interfaces. The status and exported object setters refuse null through required,
 * while the task event may be null; checkAttributes repeats both null checks on the current
 * values. The task event and exported object getters resolve their references on demand and return
 * null when no reference is set. Each readExternal must read its fields in the exact order its
 * writeExternal writes them.
 */
package com.lorlevik.windchill.sync.wpsync;

import com.lorlevik.core.task.TaskEvent;
import com.lorlevik.windchill.classproxy.WPExportable;

import java.beans.PropertyChangeEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;

import wt.dataops.DataMaintRecord;
import wt.fc.EnumeratedTypeUtil;
import wt.fc.InvalidAttributeException;
import wt.fc.ObjectReference;
import wt.introspection.PropertyDisplayName;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

/** Generated base of ExportRecord: its status, the task event it belongs to and the object it exported. */
public abstract class _ExportRecord extends DataMaintRecord implements Externalizable {
	static final long serialVersionUID = 1;
	static final String CLASSNAME = ExportRecord.class.getName();
	public static final String STATUS = "status";
	public static final String TASK_EVENT = "taskEvent";
	public static final String TASK_EVENT_REFERENCE = "taskEventReference";
	public static final String EXPORTED_OBJECT = "exportedObject";
	public static final String EXPORTED_OBJECT_REFERENCE = "exportedObjectReference";
	ExportStatus status;
	ObjectReference taskEventReference;
	ObjectReference exportedObjectReference;

	public ExportStatus getStatus() {
		return status;
	}

	public void setStatus(ExportStatus status) throws WTPropertyVetoException {
		// The current value is passed only to fill the veto event; a null status is refused and
		// the field keeps its old value.
		required(STATUS, this.status, status);
		this.status = status;
	}

	public TaskEvent getTaskEvent() {
		// The cast throws ClassCastException if the reference resolves to something other than a
		// TaskEvent.
		return taskEventReference == null ? null : (TaskEvent) taskEventReference.getObject();
	}

	public void setTaskEvent(TaskEvent taskEvent) throws WTPropertyVetoException, WTException {
		setTaskEventReference(taskEvent == null ? null : ObjectReference.newObjectReference(taskEvent));
	}

	public ObjectReference getTaskEventReference() {
		return taskEventReference;
	}

	/**
	 * Unlike the exported object, this reference has no null check, so a record may have no task
	 * event.
	 */
	public void setTaskEventReference(ObjectReference taskEventReference) throws WTPropertyVetoException {
		this.taskEventReference = taskEventReference;
	}

	public WPExportable getExportedObject() {
		return exportedObjectReference == null ? null : (WPExportable) exportedObjectReference.getObject();
	}

	public void setExportedObject(WPExportable exportedObject) throws WTPropertyVetoException, WTException {
		setExportedObjectReference(exportedObject == null ? null : ObjectReference.newObjectReference(exportedObject));
	}

	public ObjectReference getExportedObjectReference() {
		return exportedObjectReference;
	}

	public void setExportedObjectReference(ObjectReference exportedObjectReference) throws WTPropertyVetoException {
		required(EXPORTED_OBJECT, this.exportedObjectReference, exportedObjectReference);
		this.exportedObjectReference = exportedObjectReference;
	}

	/**
	 * Vetoes only a null value, naming the property in the message; old is used only for the
	 * change event.
	 */
	void required(String name, Object old, Object value) throws WTPropertyVetoException {
		if (value == null)
			throw new WTPropertyVetoException("wt.fc.fcResource", "22", new Object[] { new PropertyDisplayName(CLASSNAME, name) },
					new PropertyChangeEvent(this, name, old, value));
	}

	public void checkAttributes() throws InvalidAttributeException {
		super.checkAttributes();
		try {
			// Passing the same field as both old and new value just checks that it is set; a veto
			// is rewrapped as InvalidAttributeException, the only exception this method declares.
			required(STATUS, status, status);
			required(EXPORTED_OBJECT, exportedObjectReference, exportedObjectReference);
		} catch (WTPropertyVetoException e) {
			throw new InvalidAttributeException(e);
		}
	}

	public static final long EXTERNALIZATION_VERSION_UID = -1872906544917103526L;

	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
		output.writeObject(exportedObjectReference);
		// Status travels as its string value, with null written as null, so readExternal can
		// rebuild it through EnumeratedTypeUtil.
		output.writeObject(status == null ? null : status.getStringValue());
		output.writeObject(taskEventReference);
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		long ver = input.readLong();
		if (ver != EXTERNALIZATION_VERSION_UID)
			throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver
					+ " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
		super.readExternal(input);
		// Order matches writeExternal: exported object, then status, then task event.
		exportedObjectReference = (ObjectReference) input.readObject();
		status = (ExportStatus) EnumeratedTypeUtil.toEnumeratedType((String) input.readObject());
		taskEventReference = (ObjectReference) input.readObject();
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.writeObject(EXPORTED_OBJECT_REFERENCE, exportedObjectReference, ObjectReference.class, true);
		// The column holds status.toString(), which readExternal below turns back through
		// toExportStatus; a null status is stored as null.
		pstore.setString(STATUS, status == null ? null : status.toString());
		pstore.writeObject(TASK_EVENT_REFERENCE, taskEventReference, ObjectReference.class, true);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		exportedObjectReference = (ObjectReference) pstore.readObject(EXPORTED_OBJECT_REFERENCE, exportedObjectReference, ObjectReference.class, true);
		String statusString = pstore.getString(STATUS);
		// A null column gives a null status rather than a lookup of null.
		status = statusString == null ? null : ExportStatus.toExportStatus(statusString);
		taskEventReference = (ObjectReference) pstore.readObject(TASK_EVENT_REFERENCE, taskEventReference, ObjectReference.class, true);
	}
}
