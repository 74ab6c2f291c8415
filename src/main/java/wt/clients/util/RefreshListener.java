package wt.clients.util;

import java.util.EventListener;

/** Told when a client creates or changes an object. */
public interface RefreshListener extends EventListener {
	void refreshObject(RefreshEvent event);
}
