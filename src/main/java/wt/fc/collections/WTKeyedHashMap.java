/*
 * A WTKeyedMap backed by LinkedHashMap, so entries iterate in insertion order.
 */
package wt.fc.collections;

import java.util.LinkedHashMap;

public class WTKeyedHashMap extends LinkedHashMap<Object, Object> implements WTKeyedMap {
	static final long serialVersionUID = 1;
}
