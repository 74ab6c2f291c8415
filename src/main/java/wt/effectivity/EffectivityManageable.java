package wt.effectivity;

/** An object whose effectivity may be managed. */
public interface EffectivityManageable {
}
