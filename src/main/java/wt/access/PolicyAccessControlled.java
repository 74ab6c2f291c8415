package wt.access;

import wt.fc.Persistable;

/** An object whose access is controlled by the policies of its domain. */
public interface PolicyAccessControlled extends Persistable {
}
