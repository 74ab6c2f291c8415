package wt.fc.collections;

/** A keyed map whose values are persistables too. */
public interface WTValuedMap extends WTKeyedMap {
}
