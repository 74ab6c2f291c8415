/*
 * The table name, size class, one composite unique definition and four composite index definitions
 * of a generated table; every member has a default, so a bare @TableProperties is valid.
 */
package com.lorlevik.windchill.annotations.metadata;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TableProperties {
	String tableName() default "";
	OracleTableSize oracleTableSize() default OracleTableSize.SMALL;
	String compositeUnique1() default "";
	String compositeIndex1() default "";
	String compositeIndex2() default "";
	String compositeIndex5() default "";
	String compositeIndex8() default "";
}
