package com.lorlevik.windchill.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a class whose serialized form must not change. */
@Retention(RetentionPolicy.RUNTIME)
public @interface FrozenSerializable {
}
