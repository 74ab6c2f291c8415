package wt.iba.constraint;

import wt.iba.value.AttributeContainer;

/** Decides whether a container's values as a whole are valid. */
public interface CheckContainer {
	boolean isContainerValid(AttributeContainer container) throws IBAConstraintException;
}
