/*
 * Declares, through its annotation, a persistent binary link that joins one ConstraintFilterable
 * as role A ("filter") to one LWCFilterBasedConstraint as role B. The link is stored as a foreign
 * key link in the LWCFilterBasedConstraint table, not in a table of its own. Instances come from
 * the static factory, which constructs the link and then hands both ends to initialize.
 */
package com.lorlevik.core.lwc.server;

import com.lorlevik.windchill.annotations.metadata.Cardinality;
import com.lorlevik.windchill.annotations.metadata.GenAsBinaryLink;
import com.lorlevik.windchill.annotations.metadata.GeneratedRole;
import com.lorlevik.windchill.annotations.metadata.TableProperties;

import java.io.Externalizable;

import wt.fc.ForeignKeyLink;
import wt.type.ConstraintFilterable;
import wt.util.WTException;

@GenAsBinaryLink(superClass = ForeignKeyLink.class, myRoleIsRoleA = false, tableProperties = @TableProperties(tableName = "LWCFilterBasedConstraint"), roleA = @GeneratedRole(name = "filter", type = ConstraintFilterable.class, cardinality = Cardinality.ONE), roleB = @GeneratedRole(name = "theLWCFilterBasedConstraint", type = LWCFilterBasedConstraint.class, cardinality = Cardinality.ONE))
public class FilterTheLWCFilterBasedConstraint extends _FilterTheLWCFilterBasedConstraint implements Externalizable {

	static final long serialVersionUID = 1;

	public FilterTheLWCFilterBasedConstraint() {
		super();
	}

	/**
	 * @exception wt.util.WTException
	 **/
	public static FilterTheLWCFilterBasedConstraint newFilterTheLWCFilterBasedConstraint(ConstraintFilterable filterABI, LWCFilterBasedConstraint theLWCFilterBasedConstraintBRI) throws WTException {

		// The no-argument constructor only builds an empty link; the two ends are set by the
		// initialize call that follows, so a usable link needs both steps in this order.
		FilterTheLWCFilterBasedConstraint instance = new FilterTheLWCFilterBasedConstraint();
		// Arguments go in role order: the filter (role A) first, then the constraint (role B).
		instance.initialize(filterABI, theLWCFilterBasedConstraintBRI);
		return instance;

	}
}
