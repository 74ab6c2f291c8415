/*
 * One role of a GeneratedForeignKey, paired there with MyRole. Name and type are required, while
 * the reference type, cascade, navigation, constraints, accessors and column settings all have
 * defaults.
 */
package com.lorlevik.windchill.annotations.metadata;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ForeignKeyRole {
	String name();
	Class<?> type();
	Class<?> referenceType() default Object.class;
	SupportedAPI supportedAPI() default SupportedAPI.DEFAULT;
	boolean cascade() default false;
	boolean autoNavigate() default false;
	String javaDoc() default "";
	PropertyConstraints constraints() default @PropertyConstraints;
	PropertyAccessors accessors() default @PropertyAccessors;
	ColumnProperties columnProperties() default @ColumnProperties;
}
