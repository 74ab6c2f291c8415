/*
 * Marks a class to be generated as an enumerated type, with extra interfaces and API visibility.
 */
package com.lorlevik.windchill.annotations.metadata;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface GenAsEnumeratedType {
	Class<?>[] interfaces() default {};
	SupportedAPI supportedAPI() default SupportedAPI.DEFAULT;
}
