package wt.replication.unit;

import wt.fc.Persistable;

/** A unit of replication between sites: the unit or its master. */
public interface ReplicationUnit extends Persistable {
}
