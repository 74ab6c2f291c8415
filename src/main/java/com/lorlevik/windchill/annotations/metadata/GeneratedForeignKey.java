/*
 * A foreign key of a generated class, joining a required ForeignKeyRole with a required MyRole.
 */
package com.lorlevik.windchill.annotations.metadata;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface GeneratedForeignKey {
	String name() default "";
	boolean myRoleIsRoleA() default true;
	ForeignKeyRole foreignKeyRole();
	MyRole myRole();
}
