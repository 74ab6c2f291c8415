package wt.org;

/** Marks an identity whose uniqueness is checked within the organization that owns its object. */
public interface OrganizationOwnedIdentificationObjectNamespace {
}
