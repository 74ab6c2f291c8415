/*
 * Standard and open icon names for a generated persistable, both empty strings by default.
 */
package com.lorlevik.windchill.annotations.metadata;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface IconProperties {
	String standardIcon() default "";
	String openIcon() default "";
}
