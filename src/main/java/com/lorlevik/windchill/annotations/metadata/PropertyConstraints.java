package com.lorlevik.windchill.annotations.metadata;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PropertyConstraints {
	boolean required() default false;
	/** A value below 1 means no limit is declared. */
	int upperLimit() default -1;
	Changeable changeable() default Changeable.ALWAYS;
	StringCase stringCase() default StringCase.DEFAULT;
}
