/*
 * Links a constraint-filterable object as role A to a filter-based constraint as role B, with
 * typed getters and setters over the link's two role slots. The object stream is stamped with a
 * version number ahead of the parent's data. readExternal reads that number back first and refuses
 * any stream whose number differs, so the write and read must keep the same order.
 */
package com.lorlevik.core.lwc.server;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import wt.fc.ForeignKeyLink;
import wt.type.ConstraintFilterable;
import wt.util.WTPropertyVetoException;

/** Generated base of FilterTheLWCFilterBasedConstraint: the filter as role A, the constraint as role B. */
public abstract class _FilterTheLWCFilterBasedConstraint extends ForeignKeyLink implements Externalizable {
	static final long serialVersionUID = 1;
	static final String CLASSNAME = FilterTheLWCFilterBasedConstraint.class.getName();
	public static final String FILTER_ROLE = "filter";
	public static final String THE_LWCFILTER_BASED_CONSTRAINT_ROLE = "theLWCFilterBasedConstraint";

	public ConstraintFilterable getFilter() {
		return (ConstraintFilterable) getRoleAObject();
	}

	public void setFilter(ConstraintFilterable filter) throws WTPropertyVetoException {
		setRoleAObject(filter);
	}

	public LWCFilterBasedConstraint getTheLWCFilterBasedConstraint() {
		return (LWCFilterBasedConstraint) getRoleBObject();
	}

	public void setTheLWCFilterBasedConstraint(LWCFilterBasedConstraint theLWCFilterBasedConstraint) throws WTPropertyVetoException {
		setRoleBObject(theLWCFilterBasedConstraint);
	}

	/**
	 * This is written ahead of the parent's data. Changing it makes every stream written under the
	 * old number unreadable.
	 */
	public static final long EXTERNALIZATION_VERSION_UID = -2954180377265093641L;

	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		long ver = input.readLong();
		// Throwing here stops before any of the parent's data is read from a mismatched stream.
		if (ver != EXTERNALIZATION_VERSION_UID)
			throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver
					+ " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
		super.readExternal(input);
	}
}
