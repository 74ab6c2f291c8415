/*
 * Marks a class to be generated as object-mappable, with versions, listed properties and a
 * serialization form that defaults to basic externalizable.
 */
package com.lorlevik.windchill.annotations.metadata;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface GenAsObjectMappable {
	long[] versions() default {};
	Serialization serializable() default Serialization.EXTERNALIZABLE_BASIC;
	GeneratedProperty[] properties() default {};
}
