package wt.eff;

/** The key class under which the names of configuration items are unique. */
public final class EffContextKey {
	private EffContextKey() {
	}
}
