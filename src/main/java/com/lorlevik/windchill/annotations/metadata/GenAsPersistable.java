/*
 * Marks a class to be generated as persistable. Its superclass, interfaces, versions,
 * serialization, properties, derived properties, foreign keys, table and icon settings are all
 * optional, with empty or basic defaults.
 */
package com.lorlevik.windchill.annotations.metadata;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface GenAsPersistable {
	Class<?> superClass() default Object.class;
	Class<?>[] interfaces() default {};
	long[] versions() default {};
	boolean extendable() default false;
	Serialization serializable() default Serialization.EXTERNALIZABLE_BASIC;
	GeneratedProperty[] properties() default {};
	DerivedProperty[] derivedProperties() default {};
	GeneratedForeignKey[] foreignKeys() default {};
	TableProperties tableProperties() default @TableProperties;
	IconProperties[] iconProperties() default {};
}
