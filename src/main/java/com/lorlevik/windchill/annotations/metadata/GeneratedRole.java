/*
 * One end of a generated binary link, with a required name and type and a cardinality that
 * defaults to zero-to-many.
 */
package com.lorlevik.windchill.annotations.metadata;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface GeneratedRole {
	String name();
	Class<?> type();
	String javaDoc() default "";
	Cardinality cardinality() default Cardinality.ZERO_TO_MANY;
	boolean cascade() default false;
	PropertyAccessors accessors() default @PropertyAccessors;
}
