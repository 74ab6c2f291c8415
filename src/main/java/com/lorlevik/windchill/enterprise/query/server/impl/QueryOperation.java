/*
 * Declares AND and OR as constants of an enumerated query operation type, each made by passing its
 * uppercase key string to toQueryOperation.
 */
package com.lorlevik.windchill.enterprise.query.server.impl;

import com.lorlevik.windchill.annotations.metadata.GenAsEnumeratedType;
import com.lorlevik.windchill.annotations.metadata.SupportedAPI;

@GenAsEnumeratedType(supportedAPI = SupportedAPI.PUBLIC)
public class QueryOperation extends _QueryOperation {
    public static final QueryOperation AND = toQueryOperation("AND");
    public static final QueryOperation OR = toQueryOperation("OR");

    /**
     * The class is not final, so subclasses can also reach this protected constructor.
     */
    protected QueryOperation() {
    }
}
