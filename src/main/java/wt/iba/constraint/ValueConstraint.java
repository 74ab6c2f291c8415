package wt.iba.constraint;

import java.io.Serializable;

/** The constraint on single values that an attribute constraint applies. */
public interface ValueConstraint extends Serializable {
}
