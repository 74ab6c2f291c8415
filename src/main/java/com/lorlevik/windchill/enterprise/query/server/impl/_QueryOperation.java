/*
 * Gives an enumerated type its static factory, its string lookup and its typed value set, all
 * delegating to EnumeratedType, with the values built from the resource named by RESOURCE.
 */
package com.lorlevik.windchill.enterprise.query.server.impl;

import java.util.Arrays;
import java.util.Locale;

import wt.fc.EnumeratedType;

public abstract class _QueryOperation extends EnumeratedType {
	static final String RESOURCE = "com.lorlevik.windchill.enterprise.query.server.impl.QueryOperationRB";
	static final String CLASSNAME = QueryOperation.class.getName();

	public static QueryOperation newQueryOperation(int position) {
		return new QueryOperation();
	}

	static EnumeratedType[] initializeLocaleSet(Locale locale) throws Throwable {
		// The reflective lookup depends on the exact factory name and its int signature.
		return instantiateSet(QueryOperation.class.getMethod("newQueryOperation", int.class), RESOURCE, locale);
	}

	public static QueryOperation toQueryOperation(String value) {
		return (QueryOperation) toEnumeratedType(value, QueryOperation.class);
	}

	public static QueryOperation[] getQueryOperationSet() {
		EnumeratedType[] set = getValueSet(QueryOperation.class);
		// The typed copy throws ArrayStoreException if any element is of another class.
		return Arrays.copyOf(set, set.length, QueryOperation[].class);
	}
}
