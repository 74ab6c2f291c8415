package wt.clients.beans.query;

import java.util.EventListener;

/** Told of the commands given in a query chooser. */
public interface WTQueryListener extends EventListener {
	void queryEvent(WTQueryEvent event);
}
