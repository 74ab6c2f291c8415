/*
 * Concrete constraint definition that inherits the required rule, attribute and context keys and
 * adds a required foreign key to a ConstraintFilterable filter. New instances come from the static
 * factory, which constructs one and then calls initialize.
 */
package com.lorlevik.core.lwc.server;

import com.lorlevik.windchill.annotations.metadata.Cardinality;
import com.lorlevik.windchill.annotations.metadata.ForeignKeyRole;
import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedForeignKey;
import com.lorlevik.windchill.annotations.metadata.MyRole;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;

import wt.type.ConstraintFilterable;
import wt.util.WTException;

@GenAsPersistable(superClass = LWCConstraintDefinition.class, foreignKeys = { @GeneratedForeignKey(myRole = @MyRole(name = "theLWCFilterBasedConstraint", cardinality = Cardinality.ONE), myRoleIsRoleA = false, foreignKeyRole = @ForeignKeyRole(name = "filter", type = ConstraintFilterable.class, constraints = @PropertyConstraints(required = true))) })
public class LWCFilterBasedConstraint extends _LWCFilterBasedConstraint {

	static final long serialVersionUID = 1;

	public LWCFilterBasedConstraint() {
		super();
	}

	/**
	 * @exception wt.util.WTException
	 **/
	public static LWCFilterBasedConstraint newLWCFilterBasedConstraint() throws WTException {

		// The constructor leaves the object uninitialized; callers should use this factory so
		// initialize runs before the instance is used.
		LWCFilterBasedConstraint instance = new LWCFilterBasedConstraint();
		instance.initialize();

		return instance;
	}
}
