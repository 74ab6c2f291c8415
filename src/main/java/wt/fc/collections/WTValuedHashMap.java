/*
 * A keyed hash map marked as a WTValuedMap; it adds no behaviour.
 */
package wt.fc.collections;

public class WTValuedHashMap extends WTKeyedHashMap implements WTValuedMap {
	static final long serialVersionUID = 1;
}
