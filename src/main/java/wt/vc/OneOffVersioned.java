package wt.vc;

/** A version that may have one-off versions made from it. */
public interface OneOffVersioned extends Versioned {
}
