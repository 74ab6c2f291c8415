/*
 * Adds a required filter reference to the constraint definition, using the same pattern as the
 * parent class. The typed setter wraps the filter in a reference, the reference setter refuses
 * null through the inherited required check, and checkAttributes adds the filter to the parent's
 * checks. Both saved forms write the parent's state first and the filter reference after it, so
 * reads must follow that order. The object stream also begins with this class's own version
 * number, ahead of the parent's.
 */
package com.lorlevik.core.lwc.server;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;

import wt.fc.InvalidAttributeException;
import wt.fc.ObjectReference;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.type.ConstraintFilterable;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

/** Generated base of LWCFilterBasedConstraint: the required filter key. */
public abstract class _LWCFilterBasedConstraint extends LWCConstraintDefinition implements Externalizable {
	static final long serialVersionUID = 1;
	static final String CLASSNAME = LWCFilterBasedConstraint.class.getName();
	public static final String FILTER = "filter";
	public static final String FILTER_REFERENCE = "filterReference";
	ObjectReference filterReference;

	public ConstraintFilterable getFilter() {
		return filterReference == null ? null : (ConstraintFilterable) filterReference.getObject();
	}

	public void setFilter(ConstraintFilterable filter) throws WTPropertyVetoException, WTException {
		setFilterReference(filter == null ? null : ObjectReference.newObjectReference(filter));
	}

	public ObjectReference getFilterReference() {
		return filterReference;
	}

	public void setFilterReference(ObjectReference filterReference) throws WTPropertyVetoException {
		// A null passed to setFilter arrives here as a null reference and is refused, so the old
		// reference is kept.
		required(FILTER, this.filterReference, filterReference);
		this.filterReference = filterReference;
	}

	public void checkAttributes() throws InvalidAttributeException {
		super.checkAttributes();
		try {
			// This runs after the parent's checks, so a missing rule, attribute or context is
			// reported before a missing filter.
			required(FILTER, filterReference, filterReference);
		} catch (WTPropertyVetoException e) {
			throw new InvalidAttributeException(e);
		}
	}

	public static final long EXTERNALIZATION_VERSION_UID = -6305318926412587014L;

	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		// The stream holds this class's number, then the parent's number and fields, then the
		// filter reference. The parent's readExternal checks its own number in turn.
		super.writeExternal(output);
		output.writeObject(filterReference);
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		long ver = input.readLong();
		if (ver != EXTERNALIZATION_VERSION_UID)
			throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver
					+ " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
		super.readExternal(input);
		filterReference = (ObjectReference) input.readObject();
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.writeObject(FILTER_REFERENCE, filterReference, ObjectReference.class, true);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		filterReference = (ObjectReference) pstore.readObject(FILTER_REFERENCE, filterReference, ObjectReference.class, true);
	}
}
