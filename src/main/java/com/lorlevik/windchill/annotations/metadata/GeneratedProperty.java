/*
 * One property of a generated class: name and type are required, while the initial value, docs,
 * API, constraints, accessors and column settings fall back to defaults, with empty strings for
 * text.
 */
package com.lorlevik.windchill.annotations.metadata;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface GeneratedProperty {
	String name();
	Class<?> type();
	String initialValue() default "";
	String javaDoc() default "";
	SupportedAPI supportedAPI() default SupportedAPI.DEFAULT;
	PropertyConstraints constraints() default @PropertyConstraints;
	PropertyAccessors accessors() default @PropertyAccessors;
	ColumnProperties columnProperties() default @ColumnProperties;
}
