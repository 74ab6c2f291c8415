package wt.esi;

/** An object that may be released to an enterprise system. */
public interface Releasable {
}
