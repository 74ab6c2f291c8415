/*
 * Marks a class to be generated as a link between two required roles, with optional superclass,
 * interfaces, versions and table properties.
 */
package com.lorlevik.windchill.annotations.metadata;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface GenAsBinaryLink {
	Class<?> superClass() default Object.class;
	Class<?>[] interfaces() default {};
	long[] versions() default {};
	boolean myRoleIsRoleA() default true;
	GeneratedRole roleA();
	GeneratedRole roleB();
	TableProperties tableProperties() default @TableProperties;
}
