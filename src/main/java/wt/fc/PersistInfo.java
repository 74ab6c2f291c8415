package wt.fc;

import java.io.Serializable;
import java.sql.Timestamp;

/** What the datastore keeps about a stored object: its identifier and its stamps. */
public class PersistInfo implements Serializable {
	static final long serialVersionUID = 1;
	ObjectIdentifier theObjectIdentifier;
	boolean persisted;
	Timestamp createStamp;
	Timestamp modifyStamp;
	int updateCount;

	public ObjectIdentifier getObjectIdentifier() {
		return theObjectIdentifier;
	}

	public boolean isPersisted() {
		return persisted;
	}

	public Timestamp getCreateStamp() {
		return createStamp;
	}

	public Timestamp getModifyStamp() {
		return modifyStamp;
	}

	public int getUpdateCount() {
		return updateCount;
	}
}
