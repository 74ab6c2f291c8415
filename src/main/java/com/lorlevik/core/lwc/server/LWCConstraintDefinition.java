/*
 * Abstract persistable base for constraint definitions, extending WTObject and implementing
 * PolicyAccessControlled and LWCPropertiesHolder. The annotation declares a loadID string property
 * and three required foreign keys: rule (LWCConstraintRuleDefinition), attribute
 * (LWCAttributeDefinition) and context (LWCAbstractAttributeTemplate), each with this object on
 * the ONE side as role B. Serialization is EXTERNALIZABLE_BASIC. Concrete constraints such as
 * LWCFilterBasedConstraint subclass it and add their own keys.
 */
package com.lorlevik.core.lwc.server;

import com.lorlevik.windchill.annotations.metadata.Cardinality;
import com.lorlevik.windchill.annotations.metadata.ForeignKeyRole;
import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedForeignKey;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.MyRole;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;
import com.lorlevik.windchill.annotations.metadata.Serialization;

import wt.access.PolicyAccessControlled;
import wt.fc.WTObject;

@GenAsPersistable(superClass = WTObject.class, interfaces = { PolicyAccessControlled.class, LWCPropertiesHolder.class }, properties = {
		@GeneratedProperty(name = "loadID", type = String.class, javaDoc = "The internal constraint name for the type loader.") }, foreignKeys = {
		@GeneratedForeignKey(myRole = @MyRole(name = "theLWCConstraintDefinition", cardinality = Cardinality.ONE), myRoleIsRoleA = false, foreignKeyRole = @ForeignKeyRole(name = "rule", type = LWCConstraintRuleDefinition.class, constraints = @PropertyConstraints(required = true))),
		@GeneratedForeignKey(myRole = @MyRole(name = "theLWCConstraintDefinition", cardinality = Cardinality.ONE), myRoleIsRoleA = false, foreignKeyRole = @ForeignKeyRole(name = "attribute", type = LWCAttributeDefinition.class, constraints = @PropertyConstraints(required = true))),
		@GeneratedForeignKey(myRole = @MyRole(name = "theLWCConstraintDefinition", cardinality = Cardinality.ONE), myRoleIsRoleA = false, foreignKeyRole = @ForeignKeyRole(name = "context", type = LWCAbstractAttributeTemplate.class, constraints = @PropertyConstraints(required = true))) }, serializable = Serialization.EXTERNALIZABLE_BASIC)
public abstract class LWCConstraintDefinition extends _LWCConstraintDefinition {

	static final long serialVersionUID = 1;

	// Being abstract, it is only ever constructed as part of a subclass instance.
	public LWCConstraintDefinition() {
		super();
	}

}
