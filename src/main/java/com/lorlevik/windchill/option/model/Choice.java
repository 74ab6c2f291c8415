/*
 * Declares a revisable choice version whose required master is a ChoiceMaster, linked through a
 * generated foreign key, and gives the one factory through which instances are made.
 */
package com.lorlevik.windchill.option.model;

import com.lorlevik.windchill.annotations.metadata.ForeignKeyRole;
import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedForeignKey;
import com.lorlevik.windchill.annotations.metadata.MyRole;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;

import wt.enterprise.RevisionControlled;
import wt.util.WTException;

/** A version of a choice; its number, name and value live on its ChoiceMaster. */
@GenAsPersistable(superClass = RevisionControlled.class, foreignKeys = { @GeneratedForeignKey(name = "ChoiceMasterIteration",
		foreignKeyRole = @ForeignKeyRole(name = "master", type = ChoiceMaster.class, constraints = @PropertyConstraints(required = true)),
		myRole = @MyRole(name = "iteration")) })
public class Choice extends RevisionControlled {
	// Fixed at 1 so serialized forms stay compatible while the class keeps the same shape.
	static final long serialVersionUID = 1;

	// Build instances here rather than with new, so the inherited initialize runs before the
	// choice is returned.
	public static Choice newChoice() throws WTException {
		Choice choice = new Choice();
		choice.initialize();
		return choice;
	}
}
