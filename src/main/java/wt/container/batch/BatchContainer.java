package wt.container.batch;

/** A client-side collection whose changes are kept as assertions in a transaction container. */
public interface BatchContainer {
}
