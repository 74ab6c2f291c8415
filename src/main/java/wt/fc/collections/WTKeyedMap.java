package wt.fc.collections;

import java.util.Map;

/** A map keyed by persistables. */
public interface WTKeyedMap extends Map<Object, Object> {
}
