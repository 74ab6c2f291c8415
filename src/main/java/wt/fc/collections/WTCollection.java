package wt.fc.collections;

import java.util.Collection;

/** A collection of persistables or of references to them. */
public interface WTCollection extends Collection<Object> {
}
