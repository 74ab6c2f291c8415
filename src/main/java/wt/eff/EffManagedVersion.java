package wt.eff;

/** A version whose effectivity is managed. */
public interface EffManagedVersion {
}
