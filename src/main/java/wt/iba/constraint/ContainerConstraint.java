package wt.iba.constraint;

/** A constraint on the container as a whole; it holds for every attribute definition. */
public interface ContainerConstraint extends AttributeConstraint {
}
