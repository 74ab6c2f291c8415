/*
 * A WTSet backed by LinkedHashSet, so elements iterate in the order first added.
 */
package wt.fc.collections;

import java.util.Collection;
import java.util.LinkedHashSet;

public class WTHashSet extends LinkedHashSet<Object> implements WTSet {
	static final long serialVersionUID = 1;

	public WTHashSet() {
	}

	public WTHashSet(Collection<?> objects) {
		super(objects);
	}
}
