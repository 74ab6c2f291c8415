package wt.replication.unit;

import wt.fc.Persistable;

/** The baseline that holds the objects a replication unit carries. */
public interface ReplicationBaseline extends Persistable {
}
