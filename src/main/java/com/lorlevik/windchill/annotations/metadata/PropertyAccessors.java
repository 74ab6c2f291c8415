/*
 * Getter and setter visibility and declared exceptions of a generated property, public with no
 * exceptions unless set.
 */
package com.lorlevik.windchill.annotations.metadata;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PropertyAccessors {
	GetAccess getAccess() default GetAccess.PUBLIC;
	SetAccess setAccess() default SetAccess.PUBLIC;
	Class<?>[] getExceptions() default {};
	Class<?>[] setExceptions() default {};
}
