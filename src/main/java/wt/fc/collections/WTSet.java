/*
 * A WTCollection with Set semantics: each element is held at most once, by equals.
 */
package wt.fc.collections;

import java.util.Set;

public interface WTSet extends WTCollection, Set<Object> {
}
