/*
 * Column settings for generated properties and foreign key roles, kept at runtime so reflection
 * can read them; every member has a default.
 */
package com.lorlevik.windchill.annotations.metadata;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ColumnProperties {
	boolean persistent() default true;
	ColumnType columnType() default ColumnType.DEFAULT;
	boolean unique() default false;
	boolean index() default false;
	String columnName() default "";
	String defaultValue() default "";
}
