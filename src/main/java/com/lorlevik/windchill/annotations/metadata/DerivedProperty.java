/*
 * Declares a property derived from another one, named by derivedFrom, with optional API and
 * accessor settings.
 */
package com.lorlevik.windchill.annotations.metadata;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DerivedProperty {
	String name();
	String derivedFrom();
	SupportedAPI supportedAPI() default SupportedAPI.DEFAULT;
	PropertyAccessors accessors() default @PropertyAccessors;
}
