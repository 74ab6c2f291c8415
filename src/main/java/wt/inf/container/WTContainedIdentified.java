package wt.inf.container;

import wt.fc.Identified;

/** A contained object whose identity is unique within its container. */
public interface WTContainedIdentified extends WTContained, Identified {
}
