package wt.inf.container;

/** Marks an identity whose uniqueness is checked within the container of its object. */
public interface WTContainerNamespace {
}
