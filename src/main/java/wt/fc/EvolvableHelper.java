package wt.fc;

/**
 * Notes that an object read from the datastore came in an older stream layout, so the datastore
 * writes it again in the current one.
 */
public class EvolvableHelper {
	private static final ThreadLocal<Boolean> rewrite = new ThreadLocal<Boolean>();

	public static void requestRewriteOfEvolvedBlobbedObject() {
		rewrite.set(Boolean.TRUE);
	}

	/** Answers whether a rewrite was asked for since the last call, and clears the request. */
	public static boolean isRewriteRequested() {
		boolean requested = rewrite.get() != null;
		rewrite.remove();
		return requested;
	}
}
