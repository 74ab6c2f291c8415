package wt.session;

/** Access control is on for each thread until the thread turns it off. */
public class StandardSessionServerManager implements SessionServerManager {
	private final ThreadLocal<Boolean> accessEnforced = ThreadLocal.withInitial(() -> Boolean.TRUE);

	public boolean setAccessEnforced(boolean enforced) {
		boolean previous = accessEnforced.get();
		accessEnforced.set(enforced);
		return previous;
	}

	public boolean isAccessEnforced() {
		return accessEnforced.get();
	}
}
