package wt.change2;

import wt.fc.ObjectMappable;

/** An audit entry of an administrative change to change management, kept in datastore columns. */
public interface ChangeAdminAudit extends ObjectMappable {
}
