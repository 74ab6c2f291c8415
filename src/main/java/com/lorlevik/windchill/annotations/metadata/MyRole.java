/*
 * The role of a GeneratedForeignKey beside ForeignKeyRole: a required name, with zero-to-many
 * cardinality, no cascade and default API and accessors.
 */
package com.lorlevik.windchill.annotations.metadata;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MyRole {
	String name();
	SupportedAPI supportedAPI() default SupportedAPI.DEFAULT;
	boolean cascade() default false;
	Cardinality cardinality() default Cardinality.ZERO_TO_MANY;
	PropertyAccessors accessors() default @PropertyAccessors;
}
