package wt.iba.constraint;

import wt.iba.value.AttributeContainer;
import wt.iba.value.litevalue.AbstractValueView;

/** Decides whether a value may be added to, updated in or deleted from a container. */
public interface ContainerValidator {
	boolean isAddValueValid(AttributeContainer container, AbstractValueView newValue) throws IBAConstraintException;

	boolean isUpdateValueValid(AttributeContainer container, AbstractValueView newValue) throws IBAConstraintException;

	boolean isDeleteValueValid(AttributeContainer container, AbstractValueView oldValue) throws IBAConstraintException;
}
