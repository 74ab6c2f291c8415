package wt.iba.value;

import java.io.Serializable;

/** The soft-attribute values of an object. */
public interface AttributeContainer extends Serializable, Cloneable {
}
