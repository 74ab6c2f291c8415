package wt.fc;

import wt.util.WTException;

/** The datastore as server code uses it, without the client-side checks. */
public interface PersistenceManagerSvr {
	void update(Persistable object) throws WTException;
}
