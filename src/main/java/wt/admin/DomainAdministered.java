package wt.admin;

import wt.fc.Persistable;

/** An object whose access and policies come from an administrative domain. */
public interface DomainAdministered extends Persistable {
}
