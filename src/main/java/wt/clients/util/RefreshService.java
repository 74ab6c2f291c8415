/*
 * One shared instance hands each refresh event to all registered listeners, synchronously and in
 * the order they were added.
 */
package wt.clients.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Passes refresh events to every listener in this VM. */
public class RefreshService {
	private static final RefreshService service = new RefreshService();
	/**
	 * A copy-on-write list lets a listener register during a dispatch without disturbing that
	 * dispatch's iteration.
	 */
	private final List<RefreshListener> listeners = new CopyOnWriteArrayList<RefreshListener>();

	public static RefreshService getRefreshService() {
		return service;
	}

	public void addRefreshListener(RefreshListener listener) {
		listeners.add(listener);
	}

	public void dispatchRefresh(Object source, int action, Object target) {
		dispatchRefresh(new RefreshEvent(source, action, target));
	}

	public void dispatchRefresh(RefreshEvent event) {
		for (RefreshListener listener : listeners)
			listener.refreshObject(event);
	}
}
