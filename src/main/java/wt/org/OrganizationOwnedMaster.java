package wt.org;

/** A master owned by an organization, which all its versions share. */
public interface OrganizationOwnedMaster extends OrganizationOwned {
}
